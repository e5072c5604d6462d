package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.v3d.equalcore.internal.kpi.base.EQVoiceKpi;
import com.v3d.equalcore.internal.kpi.enums.EQDirection;
import com.v3d.equalcore.internal.kpi.part.EQApplicationKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
import org.robolectric.shadows.ShadowUsageStatsManager;

import gps.configuration.GpsConfiguration;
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
 * KPI collection through the kernel's own provider manager (KpiProviderHost2, as the registry of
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
        KpiProviderHost2 providers = startedProviders(app);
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
            List<String> radios = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                telephony.setDataNetworkType(types[i]);
                ServiceState service = new ServiceState();
                service.setState(ServiceState.STATE_IN_SERVICE);
                telephony.setServiceState(service);
                telephony.setAllCellInfo(List.of(cells.get(i)));
                idle(10);
                EQRadioKpiPart radio = (EQRadioKpiPart) providers.fillKpi2(new EQRadioKpiPart());
                radios.add(radio.getTechnology() + " " + (i == 0 ? radio.getLac() + " " + radio.getCid() + " " + radio.getBsic()
                        : i == 1 ? radio.getLac() + " " + radio.getRnc() + " " + radio.getCid() + " " + radio.getPsc()
                        : radio.getNrTac() + " " + radio.getNrCi() + " " + radio.getNrPci() + " " + radio.getNrArfcn() + " " + radio.getNrSsRsrp()));
            }
            // WCDMA's 28-bit cell id is its RNC (0x1A) and its cell (0x2B3C)
            assertEquals(List.of("EDGE 56 4321 5", "HSPA 57 26 11068 100", "NR_SA 58 123456789 301 636666 -100"), radios);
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
        KpiProviderHost2 providers = startedProviders(app);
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
            for (int i = 0; i < 60 && (snapshot == null || snapshot.getWiFiInfo().getStatus() != ConnectionState.CONNECTED); i++) {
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
     * A configuration whose location section is on (the portal's GPS mode 0: low power) reaches
     * the provider manager's location provider; a GPS part collected as a test step collects it
     * follows the platform's network fix (Robolectric's location manager), and the part filled on
     * request holds the best fix.
     */
    @Test
    public void aCollectedGpsPartFollowsTheLocationManagersFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KpiProviderHost2 providers = startedProviders(app);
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
            fix.setTime(System.currentTimeMillis());
            locations.simulateLocation(fix);
            for (int i = 0; i < 60 && collected.getStatus() != GpsStatus.NETWORK_ONLY; i++) {
                idle(1);
            }
            EQGpsKpiPart best = (EQGpsKpiPart) providers.fillKpi2(new EQGpsKpiPart());
            for (EQGpsKpiPart gps : List.of(collected, best)) {
                assertEquals(List.of(GpsStatus.NETWORK_ONLY, 48.8566, 2.3522, 35.0, "network"),
                        List.of(gps.getStatus(), gps.getLatitude(), gps.getLongitude(), gps.getAccuracy(), gps.getProvider()));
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
        KpiProviderHost2 providers = startedProviders(app);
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
            for (int i = 0; i < 60 && !sims.equals(List.of("2 1 208 1", "1 0 208 10")); i++) {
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
        Application app = RuntimeEnvironment.getApplication();
        // a phone: telephony and voice calls, and the voice provider's permissions
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(app.getSystemService(TelephonyManager.class)).setVoiceCapable(true);
        shadowOf(app).grantPermissions(Manifest.permission.PROCESS_OUTGOING_CALLS);
        KpiProviderHost2 providers = startedProviders(app);
        try {
            enable(providers, new FeatureToggle2(true), new ConditionalSettings(true, new LookupTable(), new HashMap(), new GpsConfiguration()));
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            idle(5);
            CountrySelectionViewModel events = CountrySelectionViewModel.getInstance();
            assertEquals(0, events.get(StopReason.SCREEN_OFF).getEvent().getIntValue());

            kernel.getSessionManager().getResultsManager().addEvents(SessionMode.SLM, TestType.VOICE);
            app.sendBroadcast(new Intent("android.intent.action.NEW_OUTGOING_CALL").putExtra(Intent.EXTRA_PHONE_NUMBER, "0612345678"));
            idle(5);
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
            idle(5);
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
            idle(10);
            KpiSnapshotRecord started = events.get(StopReason.VOICE_CALL_STARTED);
            assertEquals("0612345678", started.getEvent().getStringValue());
            assertEquals(EQDirection.OUTGOING.getKey(), started.getEvent().getIntValue());
            assertNotNull(events.get(StopReason.VOICE_CALL_HANGUP));
            // the call's KPI went to the spooler (none spooled: the licence is not active) and is kept as a result
            List<String> kept = new ArrayList<>();
            for (Object result : DatabaseRegistry.getInstance().getCacheDatabase().getKpiDatabaseHelper().getDao(EQVoiceKpi.class).queryForAll()) {
                kept.add(((EQVoiceKpi) result).getMode() + " " + ((EQVoiceKpi) result).getServiceName());
            }
            assertEquals(List.of("SLM VOICE"), kept);
        } finally {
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
        KpiProviderHost2 providers = startedProviders(app);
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
     * The application part once it holds the given application and termination, the clock moved a
     * second at a time (the provider reads the usage events on its own looper each refresh period).
     */
    private static String[] applicationPart(KpiProviderHost2 providers, String pkg, String termination) throws InterruptedException {
        String[] part = {};
        for (int second = 0; second < 60 && !(part.length > 15 && pkg.equals(part[0]) && termination.equals(part[15])); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            idle(2);
            part = ((EQApplicationKpiPart) providers.fillKpi2(new EQApplicationKpiPart())).formatKpi().split(";");
        }
        return part;
    }

    private BaseKernel kernel;

    /** The LTE device of MeasurementJobsTest, its kernel initialised and opted in, and the provider manager started. */
    private KpiProviderHost2 startedProviders(Application app) throws InterruptedException {
        MeasurementJobsTest.lteDevice(app);
        kernel = MeasurementJobsTest.initialisedKernel(app);
        kernel.getRemoteConfig().setNotifications(true);
        idle(20);
        KpiProviderHost2 providers = kernel.getSessionManager().getProviderManager();
        providers.startManager();
        idle(20);
        return providers;
    }

    /**
     * A new configuration's provider section, as ManagerRegistry hands it to the provider manager:
     * each provider's section as it stands, the given ones in their place.
     */
    private static void enable(KpiProviderHost2 providers, Rule2... sections) throws InterruptedException {
        ArrayList<Rule2> config = new ArrayList<>(List.of(sections));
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
