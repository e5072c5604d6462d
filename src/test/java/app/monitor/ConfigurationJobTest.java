package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import androidx.startup.InitializationProvider;
import app.exception.CodedException;
import app.location.GpsStatus;
import com.v3d.equalcore.internal.kpi.base.ShooterKpi;
import com.welvelia.android.redmoncompte.MonCompteApplication;
import com.welvelia.android.selfcare.data.controller.SpeedTestConsentController;
import app.exception.CodedWrappedException;
import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;
import config.BaseConfigLoader;
import fr.v3d.model.proto.Kpi;
import identity2.DeviceIdType;
import logging2.FileLogger;
import measurement.ProbeListener;
import measurement.SessionMode;
import portal.PortalStubServer;
import speedtest4.ConsentStatus;

/**
 * The portal jobs through the kernel. The kernel is initialised as its binder asks (the licence
 * check is at its start, which these tests leave alone); the managers its ManagerRegistry built
 * run on the kernel's thread, as its handler runs them, against the portal's stand-in. It runs in
 * a JVM of its own (the agent's process: build/app/pom.xml's agent.process.tests).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigurationJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private PortalStubServer portal = new PortalStubServer(0);
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    private KernelService kernel;
    private final ProbeListener quiet = new ProbeListener() {
        public void onConnected() {}
        public void onDisconnected() {}
        public void onProgress(int percent) {}
        public void onError() {}
        public void onStopped2() {}
    };

    public ConfigurationJobTest() throws Exception {
    }

    @Before
    public void initKernel() throws Exception {
        portal.start();
        // What Android grants at install.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK);
        KernelApi.init(app);
        kernel = KernelApi.getKernel();
        // The portal the agent keeps (as a received configuration's portalurl sets it): the stand-in.
        new LicensePreferences(kernel).setServer(new URL(portal.baseUrl()));
        KernelApi.initKernel(quiet);
        await(() -> kernel.getStatus() == 20);
    }

    @After
    public void releaseKernel() {
        portal.stop();
        KernelApi.release();
        // The kernel's context is the process's first application: the next test's kernel would read
        // this test's configuration, whose portal is gone.
        BaseConfigLoader.configFile(kernel).delete();
        // The kernel's crash reporting ends the process on any uncaught exception: the JVM gets its handler back.
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * The configuration is fetched, kept as the agent's configuration file and applied (the
     * kernel's state is rebuilt from it and its update broadcast; so is the update manager: its
     * next fetch names the kept version, which the portal answers 304, keeping it). A malformed
     * one is refused (the loader's 6000 under the updater's 4000) and leaves the kept one.
     */
    @Test
    public void theConfigurationIsFetchedKeptAndAppliedA304KeepsItAndAMalformedOneIsRefused() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><status>0</status><configuration>"
                + "<portalurl>" + portal.baseUrl() + "</portalurl><version>7</version><campaignid>42</campaignid>"
                + "<license><status>0</status></license></configuration></response>";
        portal.setConfiguration(7, xml);

        assertEquals("applied", update());
        assertEquals(xml, Files.readString(BaseConfigLoader.configFile(kernel).toPath()));
        assertEquals(7, kernel.engine.getState().getTimeoutMillis());
        Intent updated = new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream()
                .filter(intent -> "com.v3d.equalone.ACTION_CONFIGURATION_UPDATED".equals(intent.getAction())).reduce((a, b) -> b).get();
        assertEquals(7, updated.getLongExtra("com.v3d.vallelix.equalone.EXTRA_VERSION", 0));

        assertEquals("kept", update());
        assertEquals("7", portal.receivedOf("configuration").get(1).fields.get("configurationId"));

        portal.setConfiguration(8, xml.substring(0, xml.indexOf("</configuration>")));
        CodedWrappedException refused = (CodedWrappedException) update();
        assertEquals(4000, refused.getCode());
        assertEquals(6000, ((CodedWrappedException) refused.getCause().getCause()).getCode());
        assertEquals(xml, Files.readString(BaseConfigLoader.configFile(kernel).toPath()));
        assertEquals(7, kernel.engine.getState().getTimeoutMillis());
    }

    /**
     * A configuration naming its portal and a DQA type may move the agent to another portal (the
     * updater's migration): one naming the portal the agent is at (host and path) is applied as it
     * came; one naming another portal over http is refused (4000 under the updater's 4000: a move
     * needs https on both sides) and leaves the kept configuration.
     */
    @Test
    public void aConfigurationMovingThePortalOverHttpIsRefusedOneNamingTheSamePortalIsApplied() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><status>0</status><configuration>"
                + "<portalurl>" + portal.baseUrl() + "</portalurl><dqatype>moved</dqatype><version>7</version>"
                + "<license><status>0</status></license></configuration></response>";
        portal.setConfiguration(7, xml);
        assertEquals("applied", update());
        assertEquals(xml, Files.readString(BaseConfigLoader.configFile(kernel).toPath()));
        assertEquals("moved", ((CollectionStepConfig) kernel.engine.getState().find("update_configuration_manager")).getName());

        portal.setConfiguration(8, xml.replace("/monitoring<", "/moved<").replace(">7<", ">8<"));
        CodedWrappedException refused = (CodedWrappedException) update();
        assertEquals(4000, refused.getCode());
        assertEquals(4000, ((CodedWrappedException) refused.getCause()).getCode());
        assertEquals(xml, Files.readString(BaseConfigLoader.configFile(kernel).toPath()));
        assertEquals(7, kernel.engine.getState().getTimeoutMillis());
    }

    /**
     * The licence's status that a configuration carries enables the agent's state; the kernel
     * broadcasts it only when it flips. Begun behind the check (a kept configuration whose licence
     * was active): the portal's configuration, whose licence the stand-in refuses, turns the state
     * inactive and sends one broadcast; the next one keeps it so and sends none.
     */
    @Test
    public void theLicenceRefusedByThePortalTurnsTheKeptActiveStateInactiveWithOneBroadcast() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><status>0</status><configuration>"
                + "<portalurl>" + portal.baseUrl() + "</portalurl><version>7</version><license><status>0</status></license></configuration></response>";
        Files.writeString(BaseConfigLoader.configFile(app).toPath(), xml.replace("<version>7", "<version>6").replace("<license><status>0", "<license><status>1"));
        KernelApi.release();
        kernel = new KernelService(app, SafeMode.getInstance(), new DefaultConfig(app));
        new LicensePreferences(kernel).setServer(new URL(portal.baseUrl()));
        kernel.init(quiet, false, null);
        await(() -> kernel.getStatus() == 20);
        assertTrue(kernel.engine.getState().isEnabled());
        long updates = sent().get(0);

        portal.setConfiguration(7, xml);
        assertEquals("applied", update());
        assertFalse(kernel.engine.getState().isEnabled());
        assertEquals(List.of(updates + 1, 1L), sent());

        portal.setConfiguration(8, xml.replace("<version>7", "<version>8"));
        assertEquals("applied", update());
        assertEquals(List.of(updates + 2, 1L), sent());
        kernel.release();
        FileUtils.deleteRecursive(SpoolFolders.getRootDir(kernel)); // what the active state spooled
    }

    /** How many configuration updates, then licence status changes, the kernel broadcast (read from a copy). */
    private List<Long> sent() {
        List<Intent> sent = new ArrayList<>(shadowOf(app).getBroadcastIntents());
        return List.of(sent.stream().filter(intent -> "com.v3d.equalone.ACTION_CONFIGURATION_UPDATED".equals(intent.getAction())).count(),
                sent.stream().filter(intent -> "com.v3d.equalone.ACTION_LICENSE_STATUS_CHANGED".equals(intent.getAction())).count());
    }

    /**
     * The KPI the kernel spools when a configuration update fails (its CONFIG_FAILED boot KPI) is
     * uploaded by the kernel's spooler: refused while the portal is down, then unreachable while
     * nothing listens at its port, it stays and goes at the next try once the portal answers there,
     * after which nothing is left to send. A spooled KPI file cut short is no KPI the spooler can
     * read: it stays in the spool, goes in no bundle and leaves nothing to send.
     */
    @Test
    public void aSpooledKpiRefusedByThePortalOrUnreachableStaysAndGoesAtTheNextTry() throws Exception {
        // the spool of the kernel's context (the process's first application)
        File cut = new File(SpoolFolders.getRootDir(kernel), "kpi/cut.kpi");
        cut.getParentFile().mkdirs();
        Files.write(cut.toPath(), new byte[] {0x0a, 0x7f, 0x01});
        portal.setDown(true);
        assertEquals(4000, ((CodedWrappedException) update()).getCode());

        assertEquals(5000, ((CodedWrappedException) send()).getCode());
        assertEquals(0, portal.kpis().size());

        URL url = new URL(portal.baseUrl());
        portal.stop();
        assertEquals(5000, ((CodedWrappedException) send()).getCode());

        portal = new PortalStubServer(url.getPort());
        portal.start();
        assertEquals("sent", send());
        assertEquals(1, portal.kpis().size());
        assertEquals("nothing", send());
        assertTrue(cut.exists());
    }

    /**
     * A KPI spooled once the spool holds 5 MB closes it: what the spooler can read goes into one
     * bundle, in the current folder or, the agent idle, the outbox.
     */
    @Test
    public void aKpiSpooledPastFiveMegabytesClosesTheSpoolIntoABundle() throws Exception {
        File root = SpoolFolders.getRootDir(kernel), big = new File(root, "kpi/big.kpi");
        FileUtils.deleteRecursive(root); // what earlier cases left
        big.getParentFile().mkdirs();
        Files.write(big.toPath(), new byte[5 << 20]); // 5 MB the spooler can't read
        portal.setDown(true);
        assertEquals(4000, ((CodedWrappedException) update()).getCode());

        await(() -> FileUtils.getDirectorySize(new File(root, "current")) + FileUtils.getDirectorySize(new File(root, "outbox")) > 0);
        FileUtils.deleteRecursive(root); // what the case spooled
    }

    /**
     * The log upload a configuration's debug section schedules (its delay one second; its criteria
     * need a network: job 3010) is built by the kernel's task manager and, once due, zips the
     * agent's rolled logs and posts them to the portal's trace, which takes them: the outbox is left empty.
     */
    @Test
    public void aScheduledLogUploadPostsTheRolledLogsAsAZipToThePortalsTrace() throws Exception {
        File logs = new File(kernel.getFilesDir(), "logs"); // the kernel's context: the process's first application
        File rolled = FileLogger.rolledFolder(logs);
        rolled.mkdirs();
        Files.writeString(new File(rolled, "a.log").toPath(), "first");
        Files.writeString(new File(rolled, "b.log").toPath(), "second");
        HashMap managers = new HashMap();
        managers.put("debug_manager", new DebugConfiguration(true, 1, 5, null));
        kernel.getDispatcher().schedule(new RequestConfig(true, null, 0, 0, 0, null, null, null, managers, null, null, 0));

        List<Boolean> ran = List.of(false);
        for (int i = 0; i < 60 && !ran.equals(List.of(true)); i++) {
            ran = MeasurementJobsTest.runJob(kernel, 3010); // until the task is due
        }
        assertEquals(List.of(true), ran);
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(portal.receivedOf("trace").get(0).files.values().iterator().next()));
        Set<String> names = new HashSet<>();
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            names.add(entry.getName());
        }
        assertEquals(Set.of("a.log", "b.log"), names);
        assertEquals(0, new File(logs, "outbox").list().length);
    }

    /**
     * The configuration request carries the device id the agent knows: the one its configuration's
     * multiapp setting names (here the SSAID), as a SHA-256 digest, read as the kernel starts. The
     * app's configuration names none, so the kernel is built as ConfigurationManager2 builds it, with
     * that configuration naming the SSAID.
     */
    @Test
    public void theConfigurationRequestCarriesTheDeviceIdTheAgentKnows() throws Exception {
        KernelApi.release();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        kernel = new KernelService(app, SafeMode.getInstance(), new DefaultConfig(app) {
            protected DeviceIdType resolveMultiApp(int value, int sdkInt) {
                return super.resolveMultiApp(DeviceIdType.SSAID.ordinal(), sdkInt);
            }
        });
        new LicensePreferences(kernel).setServer(new URL(portal.baseUrl()));
        kernel.init(quiet, false, null);
        await(() -> kernel.getStatus() == 20);

        update();
        kernel.release();
        assertEquals("4D853CD5E7D688E75B3DCA9ABC2FA52AC8BAFB750B6D4DC01B78E2E7BB335F8F",
                portal.receivedOf("configuration").get(0).fields.get("deviceId"));
    }

    /**
     * The app's plugin (equalone_config's plugins, which the kernel loads with the app's own
     * Application) decides on the spooler's path: while the configuration's idle state is ON_APP_CARE
     * (the licence refused), a test's result goes to the app-care spool only with the speed test's
     * consent.
     */
    @Test
    @Config(application = MonCompteApplication.class)
    public void theAppsPluginSpoolsAResultOnlyWithTheSpeedTestConsent() throws Exception {
        // The host's part: WorkManager starts in the app's process (its start-up provider), where the plugin's events go.
        app.getApplicationInfo().processName = app.getPackageName();
        Robolectric.buildContentProvider(InitializationProvider.class).create(
                app.getPackageManager().getProviderInfo(new ComponentName(app, InitializationProvider.class), PackageManager.GET_META_DATA));
        KernelApi.release();
        kernel = new KernelService(app, SafeMode.getInstance(), new DefaultConfig(app));
        new LicensePreferences(kernel).setServer(new URL(portal.baseUrl()));
        kernel.init(quiet, false, null);
        await(() -> kernel.getStatus() == 20);
        portal.setConfiguration(7, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><status>0</status><configuration>"
                + "<portalurl>" + portal.baseUrl() + "</portalurl><version>7</version><idledatacollect>2</idledatacollect>"
                + "<license><status>0</status></license></configuration></response>");
        assertEquals("applied", update());
        File appCare = new File(SpoolFolders.getRootDir(kernel), "appcare");
        ShooterKpi refused = new ShooterKpi(SessionMode.OCM), kept = new ShooterKpi(SessionMode.OCM);
        kept.setScenarioId(2L);

        KpiDispatcher.postEnvelope(new BootMessage(refused, new Bundle()), kernel.getKernelProvider());
        SpeedTestConsentController.INSTANCE.saveConsentStatus(app, ConsentStatus.ACCEPTED);
        KpiDispatcher.postEnvelope(new BootMessage(kept, new Bundle()), kernel.getKernelProvider());
        // The spool's one writer writes the KPIs in turn: once the kept one's file is there, so is any before it.
        List<Long> spooled = new CopyOnWriteArrayList<>();
        await(() -> {
            spooled.clear();
            try {
                for (File file : appCare.listFiles()) spooled.add(Kpi.ADAPTER.decode(Files.readAllBytes(file.toPath())).scenario_id.value);
            } catch (Exception e) {
                return false; // a file being written
            }
            return spooled.contains(2L);
        });
        kernel.release();
        assertEquals(List.of(2L), spooled);
    }

    /**
     * A result with a location, posted while the configuration asks for reverse geocoding (its gps
     * section) and its idle state is ON_APP_CARE (the licence refused), goes through the spooler's
     * geocoding queue: it is spooled with the address the device's geocoder gave.
     */
    @Test
    public void aResultWithALocationIsSpooledWithTheAddressTheGeocoderGave() throws Exception {
        portal.setConfiguration(7, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><status>0</status><configuration>"
                + "<portalurl>" + portal.baseUrl() + "</portalurl><version>7</version><idledatacollect>2</idledatacollect>"
                + "<gps><geocoding><enable>true</enable></geocoding></gps><license><status>0</status></license></configuration></response>");
        kernel.getRemoteConfig().setNotifications(true); // the user's consent to the collection (MonitoringBinder.setOn)
        assertEquals("applied", update());
        Field queue = KpiSpooler.class.getDeclaredField("reverseGeocoder"), device = GeocodingTaskManager.class.getDeclaredField("geocoder");
        queue.setAccessible(true);
        device.setAccessible(true);
        Address found = new Address(Locale.FRANCE);
        found.setAddressLine(0, "1 Rue de Rivoli");
        found.setPostalCode("75001");
        found.setLocality("Paris");
        found.setCountryCode("FR");
        shadowOf((Geocoder) device.get(queue.get(kernel.getKernelProvider().getSpoolerManager()))).setFromLocation(List.of(found));
        ShooterKpi result = new ShooterKpi(SessionMode.OCM);
        result.getGpsInfos().setStatus(GpsStatus.GPS_ONLY);
        result.getGpsInfos().setLatitude(48.85);
        result.getGpsInfos().setLongitude(2.35);

        KpiDispatcher.postEnvelope(new BootMessage(result, new Bundle()), kernel.getKernelProvider());
        File appCare = new File(SpoolFolders.getRootDir(kernel), "appcare");
        List<List<Object>> spooled = new CopyOnWriteArrayList<>();
        await(() -> {
            spooled.clear();
            try {
                for (File file : appCare.listFiles()) {
                    fr.v3d.model.proto.Gps gps = Kpi.ADAPTER.decode(Files.readAllBytes(file.toPath())).gps;
                    spooled.add(List.of(gps.gps_lat.value, gps.address.value, gps.zip_code.value, gps.city.value, gps.country_code.value));
                }
            } catch (Exception e) {
                return false; // a file being written
            }
            return !spooled.isEmpty();
        });
        kernel.release();
        FileUtils.deleteRecursive(SpoolFolders.getRootDir(kernel)); // what the case spooled
        new UserPreferences(kernel).setDataCollectEnabled(false); // the kernel's context keeps the consent
        assertEquals(List.of(List.of(48.85, "1 Rue de Rivoli", "75001", "Paris", "FR")), spooled);
    }

    /**
     * The kernel's start migrates what an earlier SDK left (the version it stored): at the current
     * version the configuration file kept and the app volume files stay; after a version before 9.5
     * the configuration is dropped and that version's app volume files are cleared. The current
     * version is stored.
     */
    @Test
    public void aStartAfterAnOlderSdkDropsItsConfigurationAndVolumesAtTheSameVersionKeepsThem() throws Exception {
        KernelApi.release();
        SharedPreferences stored = app.getSharedPreferences(BaseKernel.KILL_PROTECTION_PREF, 0);
        File kept = BaseConfigLoader.configFile(app);
        File volumes = new File(app.getFilesDir(), "com.v3d.equalcore.app_volume_data_1.json");
        for (int version : new int[] {909030028, 9_05_00_0000}) {
            stored.edit().putInt(BaseKernel.SDK_VERSION_PREF, version).commit();
            Files.writeString(kept.toPath(), "<response><status>0</status><configuration><version>5</version></configuration></response>");
            Files.writeString(volumes.toPath(), "{}");
            kernel = new KernelService(app, SafeMode.getInstance(), new DefaultConfig(app));
            kernel.init(quiet, false, null);
            await(() -> kernel.getStatus() == 20);
            kernel.release();
            assertEquals(version == 909030028, kept.exists());
            assertEquals(version == 909030028, volumes.exists());
            assertEquals(909030028, stored.getInt(BaseKernel.SDK_VERSION_PREF, -1));
        }
    }

    /** Runs the kernel's configuration update on the kernel's thread; what its listener heard. */
    private Object update() throws InterruptedException {
        return onKernel(heard -> kernel.getKernelProvider().getUpdateConfigurationManager().updateConfig(false, new ServerConfigListener() {
            public void applyConfiguration(ServerConfiguration configuration) { heard.accept("applied"); }
            public void onTaskStarted(CodedWrappedException error) { heard.accept(error); }
            public void onTaskStopped(CodedException error) { heard.accept(error); }
            public void reset() { heard.accept("kept"); }
        }));
    }

    /** Sends the spool as the kernel's spooler does on its own retries; what its listener heard. */
    private Object send() throws InterruptedException {
        return onKernel(heard -> kernel.getKernelProvider().getSpoolerManager().sendAllKpis(new KpiSendListener() {
            public void onSuccess() { heard.accept("sent"); }
            public void onNoDataToSend() { heard.accept("nothing"); }
            public void onFailure(CodedException error) { heard.accept(error); }
            public void onWrappedFailure(CodedWrappedException error) { heard.accept(error); }
        }, true));
    }

    private Object onKernel(Consumer<Consumer<Object>> call) throws InterruptedException {
        List<Object> heard = new CopyOnWriteArrayList<>();
        kernel.handler.post(() -> call.accept(heard::add));
        await(() -> !heard.isEmpty());
        return heard.get(0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
