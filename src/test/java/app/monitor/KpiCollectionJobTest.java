package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.INetworkStatsService;
import android.content.pm.PackageManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.v3d.equalcore.internal.kpi.base.EQVoiceKpi;
import event.kpi.VolumePerApplicationChangedEvent;
import network.NetworkTechnology;
import com.v3d.equalcore.internal.kpi.enums.EQDirection;
import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;
import com.v3d.equalcore.internal.kpi.enums.EQPriorirtyAggregate;
import com.v3d.equalcore.internal.kpi.part.EQApplicationKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQDeviceKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQNetworkKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellIdentityNrBuilder;
import org.robolectric.shadows.CellIdentityWcdmaBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoNrBuilder;
import org.robolectric.shadows.CellInfoWcdmaBuilder;
import org.robolectric.shadows.CellSignalStrengthNrBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import gps.configuration.GpsConfiguration;
import identity2.DeviceIdType;
import lifecycle.StopReason;
import measurement.SessionMode;
import measurement.TestType;
import vallelix.MonitoredAppConfig;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import app.network.ConnectionState;
import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;
import com.v3d.equalcore.internal.kpi.part.EQSimKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;
import java.net.InetAddress;
import org.robolectric.shadows.ShadowWifiInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import com.v3d.equalcore.internal.kpi.part.WifiAccessPointsKpiPart;
import java.util.Set;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import android.location.Location;
import android.location.LocationManager;
import app.location.GpsStatus;
import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;
import org.robolectric.shadows.ShadowLocationManager;
import android.telephony.SubscriptionManager;
import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSubscriptionManager;

/**
 * KPI collection through the kernel's own provider manager (KpiProviderService, as the registry of
 * the sampling kernel builds and starts it, MeasurementJobsTest's host), behind the licence check:
 * the providers that a portal's configuration enables get their section as ManagerRegistry hands a
 * new configuration's provider section on. Value chosen: none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KpiCollectionJobTest {

    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void forgetSafeMode() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        Field instance = SafeMode.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The device moves from its LTE cell to a GSM, a WCDMA and an NR cell in turn (Robolectric's
     * telephony shadows tell the kernel's callbacks): the radio part holds each technology's
     * serving cell.
     */
    @Test
    public void theRadioPartHoldsTheServingGsmWcdmaAndNrCell() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KpiProviderService providers = startedProviders(app);
        try {
            ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
            List<CellInfo> cells = List.of(
                    CellInfoGsmBuilder.newBuilder().setRegistered(true).setCellIdentity(CellIdentityGsmBuilder.newBuilder()
                            .setMcc("208").setMnc("10").setLac(56).setCid(4321).setBsic(5).build()).build(),
                    CellInfoWcdmaBuilder.newBuilder().setRegistered(true).setCellIdentity(CellIdentityWcdmaBuilder.newBuilder()
                            .setMcc("208").setMnc("10").setLac(57).setCid(0x1A2B3C).setPsc(100).build()).build(),
                    CellInfoNrBuilder.newBuilder().setRegistered(true).setCellIdentity(CellIdentityNrBuilder.newBuilder()
                            .setMcc("208").setMnc("10").setNci(123456789L).setPci(301).setTac(58).setNrarfcn(636666).build())
                            .setCellSignalStrength(CellSignalStrengthNrBuilder.newBuilder().setSsRsrp(-100).build()).build());
            int[] types = {TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_NR};
            // the network provider enabled (the manifest's network state permission granted, as at install)
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
            enable(providers, new FeatureToggle(true));
            // WCDMA's 28-bit cell id is its RNC (0x1A) and its cell (0x2B3C)
            List<String> expected = List.of("EDGE 56 4321 5", "HSPA 57 26 11068 100", "NR_SA 58 123456789 301 636666 -100");
            List<String> radios = new ArrayList<>();
            List<String> bearers = new ArrayList<>();
            CountrySelectionViewModel events = CountrySelectionViewModel.getInstance();
            EQNetworkKpiPart network = new EQNetworkKpiPart(EQPriorirtyAggregate.TECHNOLOGY);
            providers.startCollecting(network);
            for (int i = 0; i < 3; i++) {
                telephony.setDataNetworkType(types[i]);
                ServiceState service = new ServiceState();
                service.setState(ServiceState.STATE_IN_SERVICE);
                telephony.setServiceState(service);
                telephony.setAllCellInfo(List.of(cells.get(i)));
                int cell = i;
                String technology = expected.get(i).split(" ")[0];
                // each move changes the generation: the network provider's aggregate bearer change
                until(() -> expected.get(cell).equals(radio(providers, cell)) && events.get(StopReason.AGGREGATE_BEARER_CHANGED) != null
                        && technology.equals(events.get(StopReason.AGGREGATE_BEARER_CHANGED).getEvent().getStringValue()));
                radios.add(radio(providers, i));
                bearers.add(events.get(StopReason.AGGREGATE_BEARER_CHANGED).getEvent().getStringValue());
            }
            assertEquals(expected, radios);
            assertEquals(List.of("EDGE", "HSPA", "NR_SA"), bearers);
            // the network part collected across the moves: time on each technology
            providers.stopCollecting(network);
            assertEquals(Set.of(EQNetworkType.LTE, EQNetworkType.EDGE, EQNetworkType.HSPA, EQNetworkType.NR_SA), network.getTimeValues().keySet());
        } finally {
            release();
        }
    }

    /**
     * The device provider fills the device part (the device and its system as Robolectric gives
     * them, the agent's version) and tells the device shutting down (the system's broadcast) as its
     * event.
     */
    @Test
    public void theDeviceProviderFillsItsPartAndTellsAShutdown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KpiProviderService providers = startedProviders(app);
        try {
            enable(providers, new VersionConfig(true, 1, "dqa", DeviceIdType.SSAID, false));
            EQDeviceKpiPart device = (EQDeviceKpiPart) providers.fillKpi2(new EQDeviceKpiPart());
            assertEquals(List.of(Build.MODEL, Build.MANUFACTURER, Build.VERSION.RELEASE, "9.9.3.12", "dqa"),
                    List.of(device.getModel(), device.getManufacturer(), device.getOsVersion(), device.getSdkVersion(), device.getDqaType()));
            app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
            CountrySelectionViewModel events = CountrySelectionViewModel.getInstance();
            until(() -> events.get(StopReason.DEVICE_POWER_OFF) != null);
            assertEquals(Intent.ACTION_SHUTDOWN, events.get(StopReason.DEVICE_POWER_OFF).getEvent().getStringValue());
        } finally {
            release();
        }
    }

    /**
     * The device on its LTE cell joins a Wi-Fi access point (the platform tells the registered
     * network callbacks of a validated Wi-Fi network, the connection as its transport information):
     * the Wi-Fi provider's status event carries the snapshot the provider manager fills, its Wi-Fi
     * part the access point, its bearer Wi-Fi, its SIM part the data SIM and its battery part the
     * level of the platform's sticky battery broadcast; the access points part is read from the
     * scan results the provider keeps at the join (the connected band 2.4 GHz: its 5 GHz twin makes
     * it dual band, a neighbour on its channel is its concurrent).
     */
    @Test
    public void aWifiConnectionsSnapshotHoldsTheAccessPointTheSimAndTheBattery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI, true);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(List.of(scanResult("aa:bb:cc:dd:ee:01", "box", 2437, -55),
                scanResult("aa:bb:cc:dd:ee:02", "box", 5180, -60), scanResult("12:34:56:78:9a:bc", "neighbour", 2437, -70),
                scanResult("12:34:56:78:9a:bd", "other", 2412, -80)));
        KpiProviderService providers = startedProviders(app);
        try {
            WifiInfo connection = ShadowWifiInfo.newInstance();
            shadowOf(connection).setSSID("box");
            shadowOf(connection).setBSSID("aa:bb:cc:dd:ee:01");
            shadowOf(connection).setRssi(-55);
            shadowOf(connection).setFrequency(2437);
            shadowOf(connection).setInetAddress(InetAddress.getByName("192.168.1.20"));
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(capabilities).setTransportInfo(connection);
            Network network = ShadowNetwork.newInstance(100);
            for (ConnectivityManager.NetworkCallback callback : shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks()) {
                callback.onCapabilitiesChanged(network, capabilities);
            }
            EQSnapshotKpi snapshot = null;
            for (int i = 0; i < 200 && (snapshot == null || snapshot.getWiFiInfo().getStatus() != ConnectionState.CONNECTED); i++) {
                idle(1);
                KpiSnapshotRecord event = CountrySelectionViewModel.getInstance().get(StopReason.WIFI_STATUS_CHANGED);
                snapshot = event == null ? null : event.getSnapshot();
            }
            EQWiFiKpiPart wifi = snapshot.getWiFiInfo();
            EQSimKpiPart sim = snapshot.getSimInfo();
            assertEquals(List.of("box", "aa:bb:cc:dd:ee:01", -55, 2437, 6, "192.168.1.20"), List.of(wifi.getSsid(), wifi.getBssid(),
                    wifi.getRssi(), wifi.getFrequency(), wifi.getChannel(), wifi.getPrivateIp().getHostAddress()));
            assertEquals(EQNetworkType.WIFI, snapshot.getTechnologyInfo().getTechnologyBearer());
            assertEquals(List.of(1, 0, 208, 10), List.of(sim.getSubscriptionId(), sim.getSlotNumber(), sim.getMcc(), sim.getMnc()));
            assertEquals(57, snapshot.getBatteryInfo().getBatteryLevel());
            WifiAccessPointsKpiPart accessPoints = (WifiAccessPointsKpiPart) providers.fillWifiAccessPoints(new WifiAccessPointsKpiPart(), Set.of(36, 40, 44, 48), -70, -70, 15, 15);
            // 2.4 GHz: the access point and its neighbour (the other one is below -70 dBm); channels 1 to 10 are taken
            assertEquals(List.of(2, 1, true, 1, -70, 15, 11, 4), List.of(accessPoints.getAPs24GHz(), accessPoints.getAPs5GHz(), accessPoints.isDualBand(),
                    accessPoints.getNumberOfConcurrentAccessPoints(), accessPoints.getBestConcurrentAccessPointSignalLevel(),
                    accessPoints.getWorstInterfererMargin(), accessPoints.getWifi24GHzBestChannel(), accessPoints.getNumberOfFree24GChannels()));
        } finally {
            release();
        }
    }

    /**
     * The device joins a Wi-Fi access point: its signal level is told as a Wi-Fi RSSI change, not as
     * the radio's.
     */
    @Test
    public void aWifiJoinTellsItsSignalAsAWifiRssiChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI, true);
        startedProviders(app);
        try {
            WifiInfo connection = ShadowWifiInfo.newInstance();
            shadowOf(connection).setSSID("box");
            shadowOf(connection).setBSSID("aa:bb:cc:dd:ee:01");
            shadowOf(connection).setRssi(-61);
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(capabilities).setTransportInfo(connection);
            for (ConnectivityManager.NetworkCallback callback : shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks()) {
                callback.onCapabilitiesChanged(ShadowNetwork.newInstance(101), capabilities);
            }
            int told = 0;
            for (int i = 0; i < 200 && told != -61; i++) {
                idle(1);
                KpiSnapshotRecord event = CountrySelectionViewModel.getInstance().get(StopReason.WIFI_RSSI_CHANGED);
                told = event == null ? 0 : event.getEvent().getIntValue();
            }
            assertEquals(-61, told);
        } finally {
            release();
        }
    }

    /**
     * A configuration whose location section is on (the portal's GPS mode 0: low power) reaches
     * the provider manager's location provider; a GPS part collected as a test step collects it
     * follows the platform's network fix (Robolectric's location manager), and the part filled on
     * request holds the best fix.
     */
    @Test
    public void aCollectedGpsPartFollowsTheLocationManagersFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KpiProviderService providers = startedProviders(app);
        try {
            enable(providers, new ThresholdOption(true, 0));
            EQGpsKpiPart collected = new EQGpsKpiPart();
            assertTrue(providers.startCollecting(collected));
            ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
            // the device's location setting: the network provider only
            locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            Location fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(48.8566);
            fix.setLongitude(2.3522);
            fix.setAccuracy(35);
            fix.setVerticalAccuracyMeters(12);
            fix.setBearing(90);
            fix.setTime(System.currentTimeMillis());
            locations.simulateLocation(fix);
            for (int i = 0; i < 200 && collected.getStatus() != GpsStatus.NETWORK_ONLY; i++) {
                idle(1);
            }
            EQGpsKpiPart best = (EQGpsKpiPart) providers.fillKpi2(new EQGpsKpiPart());
            for (EQGpsKpiPart gps : List.of(collected, best)) {
                assertEquals(List.of(GpsStatus.NETWORK_ONLY, 48.8566, 2.3522, 35.0, 12.0, "network"),
                        List.of(gps.getStatus(), gps.getLatitude(), gps.getLongitude(), gps.getAccuracy(),
                                gps.getAltitudeAccuracy(), gps.getProvider()));
            }
        } finally {
            release();
        }
    }

    /**
     * A second SIM comes in (slot 1, another operator), and the user moves mobile data to it while
     * calls stay on the first: the SIM part filled on request is the data SIM's, the one filled for
     * slot 0 the first SIM's.
     */
    @Test
    public void theSimPartIsTheDataSimsOfTwo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KpiProviderService providers = startedProviders(app);
        try {
            TelephonyManager second = Shadow.newInstanceOf(TelephonyManager.class);
            shadowOf(second).setSimState(TelephonyManager.SIM_STATE_READY);
            shadowOf(second).setSimOperator("20801");
            shadowOf(app.getSystemService(TelephonyManager.class)).setTelephonyManagerForSubscriptionId(2, second);
            shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(List.of(
                    ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setMcc("208").setMnc("10").buildSubscriptionInfo(),
                    ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setMcc("208").setMnc("01").buildSubscriptionInfo()));
            ShadowSubscriptionManager.setDefaultDataSubscriptionId(2);
            ShadowSubscriptionManager.setDefaultVoiceSubscriptionId(1);
            List<String> sims = new ArrayList<>();
            for (int i = 0; i < 200 && !sims.equals(List.of("2 1 208 1", "1 0 208 10")); i++) {
                idle(1);
                sims.clear();
                for (EQKpiInterface part : List.of(providers.fillKpi2(new EQSimKpiPart()), providers.fillKpiForSim(0, new EQSimKpiPart()))) {
                    EQSimKpiPart sim = (EQSimKpiPart) part;
                    sims.add(sim.getSubscriptionId() + " " + sim.getSlotNumber() + " " + sim.getMcc() + " " + sim.getMnc());
                }
            }
            assertEquals(List.of("2 1 208 1", "1 0 208 10"), sims);
        } finally {
            release();
        }
    }

    private static ScanResult scanResult(String bssid, String ssid, int frequency, int level) {
        ScanResult scan = new ScanResult();
        scan.BSSID = bssid;
        scan.SSID = ssid;
        scan.frequency = frequency;
        scan.level = level;
        scan.capabilities = "[WPA2-PSK-CCMP][ESS]";
        scan.informationElements = new ScanResult.InformationElement[] {new ScanResult.InformationElement(0, 0, ssid.getBytes())};
        return scan;
    }

    /**
     * A configuration that enables the screen and voice providers reaches the provider manager;
     * the screen turning off (the system's broadcast) is an event of the screen provider, and an
     * outgoing call (the dialled number, then the phone's OFFHOOK and IDLE states) starts and
     * ends a voice KPI.
     */
    @Test
    public void theScreenAndACallReachTheirProviders() throws Exception {
        Application app = phone();
        KpiProviderService providers = startedProviders(app);
        try {
            enable(providers, new FeatureToggle2(true), new ConditionalSettings(true, new LookupTable(), new HashMap(), new GpsConfiguration()));
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            CountrySelectionViewModel events = CountrySelectionViewModel.getInstance();
            until(() -> events.get(StopReason.SCREEN_OFF) != null);
            assertEquals(0, events.get(StopReason.SCREEN_OFF).getEvent().getIntValue());

            kernel.getSessionManager().getResultsManager().addEvents(SessionMode.SLM, TestType.VOICE);
            KpiSnapshotRecord started = endedCall(app,
                    new Intent("android.intent.action.NEW_OUTGOING_CALL").putExtra(Intent.EXTRA_PHONE_NUMBER, "0612345678"),
                    new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK),
                    new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
            assertEquals("0612345678", started.getEvent().getStringValue());
            assertEquals(EQDirection.OUTGOING.getKey(), started.getEvent().getIntValue());
        } finally {
            release();
        }
    }

    /**
     * An incoming call (the phone rings with the caller's number, is answered, then hung up: the
     * phone's RINGING, OFFHOOK and IDLE states) starts a voice KPI of the incoming direction; with
     * the status calculation on (enabled, a call no rule decides counts as a success, no rules), the
     * call ends once its radio was collected for the redial delay (5 s without a redial rule), and
     * the KPI is kept as a result.
     */
    @Test
    public void anIncomingCallReachesTheVoiceProvider() throws Exception {
        Application app = phone();
        KpiProviderService providers = startedProviders(app);
        try {
            enable(providers, new ConditionalSettings(true, new LookupTable(new HashMap<>(), new HashMap<>(), 0, true, true), new HashMap(), new GpsConfiguration()));
            kernel.getSessionManager().getResultsManager().addEvents(SessionMode.SLM, TestType.VOICE);
            List<Intent> states = new ArrayList<>();
            for (String state : List.of(TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE)) {
                states.add(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state)
                        .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "0687654321"));
            }
            KpiSnapshotRecord started = endedCall(app, states.toArray(new Intent[0]));
            assertEquals("0687654321", started.getEvent().getStringValue());
            assertEquals(EQDirection.INCOMING.getKey(), started.getEvent().getIntValue());
        } finally {
            release();
        }
    }

    /**
     * With GPS collected during the call (mode 3), an outgoing call's KPI reaches the results'
     * observers (the alerting manager counts calls there) once, whether it is saved at hang-up
     * (status calculation off) or after the redial delay (on).
     */
    @Test
    public void aCallWithGpsDuringTheCallIsKeptOnce() throws Exception {
        keptOnceWithGpsDuringTheCall(new LookupTable());
    }

    @Test
    public void aCallWithGpsDuringTheCallIsKeptOnceAfterTheRedialDelay() throws Exception {
        keptOnceWithGpsDuringTheCall(new LookupTable(new HashMap<>(), new HashMap<>(), 0, true, true));
    }

    private void keptOnceWithGpsDuringTheCall(LookupTable settings) throws Exception {
        Application app = phone();
        KpiProviderService providers = startedProviders(app);
        List<Object> observed = new ArrayList<>();
        Observer results = (observable, kpi) -> observed.add(kpi);
        ClockProvider.getInstance().addObserver(results);
        try {
            enable(providers, new ConditionalSettings(true, settings, new HashMap(), new GpsConfiguration(1, 10L, 100, 3, -1, false)));
            kernel.getSessionManager().getResultsManager().addEvents(SessionMode.SLM, TestType.VOICE);
            endedCall(app,
                    new Intent("android.intent.action.NEW_OUTGOING_CALL").putExtra(Intent.EXTRA_PHONE_NUMBER, "0612345678"),
                    new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK),
                    new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
            idle(5);
            assertEquals(1, observed.stream().filter(kpi -> kpi instanceof EQVoiceKpi).count());
        } finally {
            ClockProvider.getInstance().deleteObserver(results);
            release();
        }
    }

    /**
     * A configuration that enables the application provider on the app's own package reaches the
     * provider manager; the platform's usage events (Robolectric's usage stats shadow) bring the
     * app to the foreground and take it away, a refresh period each: the application part holds
     * the running session (no foreground time yet), then the finished one (its time in the
     * foreground, termination 5).
     */
    @Test
    public void theApplicationPartHoldsAMonitoredAppsForegroundSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KpiProviderService providers = startedProviders(app);
        try {
            String pkg = app.getPackageName();
            enable(providers, new ApplicationUsageConfig(true, 10, 1, new ArrayList<>(List.of(new MonitoredAppConfig(pkg.replace(".", "\\."), 0, 0))), new GpsConfiguration()));
            ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
            usage.addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.ACTIVITY_RESUMED);
            // in the foreground: the session runs, no foreground time yet
            String[] running = applicationPart(providers, pkg, "null");
            assertEquals(List.of(pkg, "Mon Compte", "1.0.0", "null", "null"), List.of(running[0], running[1], running[2], running[13], running[15]));
            usage.addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.ACTIVITY_PAUSED);
            String[] finished = applicationPart(providers, pkg, "5");
            assertEquals(List.of(pkg, "5"), List.of(finished[0], finished[15]));
            assertTrue(Long.parseLong(finished[13]) >= 0);
        } finally {
            release();
        }
    }

    /**
     * With usage access granted, a configuration enabling the application volume provider (logging
     * on) and the usage statistics provider reaches the provider manager; both start (the device
     * tethers nothing). The statistics' close of the volume provider (StatsScheduler) collects:
     * the first since the start keeps the snapshot, the next one gives the app's mobile traffic
     * since (NetworkStatsManager's per-uid summaries, shadowed) as its EVENT_APP_VOLUME and its row
     * of the application volume cube.
     */
    @Test
    @Config(shadows = {NetworkStatsShadows.ShadowManager.class, NetworkStatsShadows.ShadowStats.class, NetworkStatsShadows.ShadowTethering.class})
    public void theVolumeProviderCollectsAnApplicationsDataVolume() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device's network statistics service (its calls answered by NetworkStatsShadows)
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class, ReflectionHelpers.createNullProxy(INetworkStatsService.class));
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        KpiProviderService providers = startedProviders(app);
        try {
            String pkg = app.getPackageName();
            long start = System.currentTimeMillis();
            enable(providers, new MonitorSettings(true, true, false, -1), new ProviderConfig(true, false, -1, -1));
            KpiProvider volume = providers.getProviders().get("18_APP-STATS-VOL-PROVIDER");
            until(() -> volume.isStarted() && providers.getProviders().get("19_APP-STATS-USAGE-PROVIDER").isStarted());
            assertTrue(providers.getProviders().get("19_APP-STATS-USAGE-PROVIDER").isStarted());
            KpiSnapshotRecord before = CountrySelectionViewModel.getInstance().get(StopReason.EVENT_APP_VOLUME);
            providers.closeProvider("18_APP-STATS-VOL-PROVIDER");
            NetworkStatsShadows.traffic(ConnectivityManager.TYPE_MOBILE, app.getApplicationInfo().uid, 4_000, 300);
            providers.closeProvider("18_APP-STATS-VOL-PROVIDER");
            until(() -> CountrySelectionViewModel.getInstance().get(StopReason.EVENT_APP_VOLUME) != before);
            VolumePerApplicationChangedEvent event = (VolumePerApplicationChangedEvent) CountrySelectionViewModel.getInstance().get(StopReason.EVENT_APP_VOLUME).getEvent();
            assertEquals(List.of(pkg, "Mon Compte", 4_300, NetworkTechnology.NORM_GSM), List.of(event.getStringValue(), event.getName(), event.getIntValue(), event.getGeneration()));
            List<String> rows = new ArrayList<>();
            for (Object row : ((SampleStore) volume).getSamples(start - 3_600_000L, System.currentTimeMillis() + 3_600_000L)) {
                AppDataUsageRecord record = (AppDataUsageRecord) row;
                rows.add(record.getPackageName() + " " + record.getDownloadedVolume() + " " + record.getUploadedVolume() + " " + (record.getBeginDate() == event.getStartTime()) + " " + (record.getEndDate() == event.getEndTime()));
            }
            assertEquals(List.of(pkg + " 4000 300 true true"), rows);
        } finally {
            release();
        }
    }

    /**
     * The application part once it holds the given application and termination, the clock moved a
     * second at a time (the provider reads the usage events on its own looper each refresh period).
     */
    private static String[] applicationPart(KpiProviderService providers, String pkg, String termination) throws InterruptedException {
        String[] part = {};
        for (int second = 0; second < 60 && !(part.length > 15 && pkg.equals(part[0]) && termination.equals(part[15])); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            idle(2);
            part = ((EQApplicationKpiPart) providers.fillKpi2(new EQApplicationKpiPart())).formatKpi().split(";");
        }
        return part;
    }

    /** The radio part's technology and the serving cell's fields of a GSM (0), WCDMA (1) or NR (2) cell. */
    private static String radio(KpiProviderService providers, int technology) {
        EQRadioKpiPart radio = (EQRadioKpiPart) providers.fillKpi2(new EQRadioKpiPart());
        return radio.getTechnology() + " " + (technology == 0 ? radio.getLac() + " " + radio.getCid() + " " + radio.getBsic()
                : technology == 1 ? radio.getLac() + " " + radio.getRnc() + " " + radio.getCid() + " " + radio.getPsc()
                : radio.getNrTac() + " " + radio.getNrCi() + " " + radio.getNrPci() + " " + radio.getNrArfcn() + " " + radio.getNrSsRsrp());
    }

    /**
     * Sends the call's broadcasts in turn and waits for its end (VOICE_CALL_HANGUP) and its KPI kept
     * as a result (sent to the spooler, none spooled: the licence is not active); the process's KPI
     * database outlives a test, so the results kept before the call are compared. Gives the call's
     * VOICE_CALL_STARTED.
     */
    private static KpiSnapshotRecord endedCall(Application app, Intent... broadcasts) throws Exception {
        CountrySelectionViewModel events = CountrySelectionViewModel.getInstance();
        KpiSnapshotRecord before = events.get(StopReason.VOICE_CALL_HANGUP);
        Callable<List<String>> kept = () -> {
            List<String> calls = new ArrayList<>();
            for (Object result : DatabaseRegistry.getInstance().getCacheDatabase().getKpiDatabaseHelper().getDao(EQVoiceKpi.class).queryForAll()) {
                calls.add(((EQVoiceKpi) result).getMode() + " " + ((EQVoiceKpi) result).getServiceName());
            }
            return calls;
        };
        List<String> calls = kept.call();
        for (Intent broadcast : broadcasts) {
            app.sendBroadcast(broadcast);
            idle(2);
        }
        until(() -> events.get(StopReason.VOICE_CALL_HANGUP) != before && kept.call().size() > calls.size());
        calls.add("SLM VOICE");
        assertEquals(calls, kept.call());
        return events.get(StopReason.VOICE_CALL_STARTED);
    }

    /** Moves the main looper and the kernel's threads on until the condition holds (at most 200 rounds, 10 s). */
    private static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            idle(1);
        }
    }

    /** A phone: telephony and voice calls, and the voice provider's permissions. */
    private static Application phone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(app.getSystemService(TelephonyManager.class)).setVoiceCapable(true);
        shadowOf(app).grantPermissions(Manifest.permission.PROCESS_OUTGOING_CALLS);
        return app;
    }

    private BaseKernel kernel;

    /** The LTE device of MeasurementJobsTest, its kernel initialised and opted in, and the provider manager started. */
    private KpiProviderService startedProviders(Application app) throws InterruptedException {
        MeasurementJobsTest.lteDevice(app);
        kernel = MeasurementJobsTest.initialisedKernel(app);
        MeasurementJobsTest.optIn(kernel);
        return MeasurementJobsTest.startedProviders(kernel);
    }

    /**
     * A new configuration's provider section, as ManagerRegistry hands it to the provider manager:
     * each provider's section as it stands, the given ones in their place.
     */
    private static void enable(KpiProviderService providers, KpiProviderConfig... sections) throws InterruptedException {
        ArrayList<KpiProviderConfig> config = new ArrayList<>(List.of(sections));
        for (KpiProvider provider : providers.getProviders().values()) {
            if (config.stream().noneMatch(section -> section.getClass() == provider.getConfig().getClass())) {
                config.add(provider.getConfig());
            }
        }
        providers.reloadChangedProviders(new ConditionSet(true, config));
        idle(5);
    }

    private void release() {
        kernel.release();
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            MeasurementJobsTest.idle();
        }
    }
}
