/*
 * Turns the step list of a server configuration into step configuration objects, one for each step
 * it can build. createSteps walks the steps in order and passes each to createStepTest, which
 * picks a factory by the step's runtime type. Any exception from a factory, including the one for
 * an unknown type, drops only that step. Every factory except the pause one attaches GPS settings
 * from buildGpsSettings, which uses the configuration and settings controller held in the fields,
 * not the ones passed to createSteps. The server-driven tests also resolve server URLs and
 * parameter maps through shared helpers.
 */
package app.monitor;

import app.scenario2.CoverageTestConfig;
import app.scenario2.FtpTestConfig;
import app.scenario2.HttpTestConfig;
import app.scenario2.NullServiceTestConfig;
import app.scenario2.PingTestConfig;
import app.scenario2.ScoringTestConfig;
import app.scenario2.ShooterTestConfig;
import app.scenario2.UdpShooterTestConfig;
import app.scenario2.VideoTestStep;
import app.scenario2.WebTestStep;
import app.steps.StepConfig;
import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.equalcore.internal.configuration.server.model.Gps;
import com.v3d.equalcore.internal.configuration.server.model.Parameter;
import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;
import com.v3d.equalcore.internal.configuration.server.model.steps.Coveragetest;
import com.v3d.equalcore.internal.configuration.server.model.steps.Ftptest;
import com.v3d.equalcore.internal.configuration.server.model.steps.Ftptesturl;
import com.v3d.equalcore.internal.configuration.server.model.steps.MscoreServer;
import com.v3d.equalcore.internal.configuration.server.model.steps.Mscoretest;
import com.v3d.equalcore.internal.configuration.server.model.steps.Pause;
import com.v3d.equalcore.internal.configuration.server.model.steps.Pingtest;
import com.v3d.equalcore.internal.configuration.server.model.steps.ScoringTest;
import com.v3d.equalcore.internal.configuration.server.model.steps.ShooterUdpTest;
import com.v3d.equalcore.internal.configuration.server.model.steps.Step;
import com.v3d.equalcore.internal.configuration.server.model.steps.Throughputtest;
import com.v3d.equalcore.internal.configuration.server.model.steps.Throughputtesturl;
import com.v3d.equalcore.internal.configuration.server.model.steps.Videotest;
import com.v3d.equalcore.internal.configuration.server.model.steps.Webtest;
import gps.configuration.GpsConfiguration;
import ftp.FtpParameter;
import services.VideoService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Builds test steps from the server configuration
 *
 */
abstract class TestStepBuilder {

    /**
     * Source of the global GPS settings for every built step. createSteps receives its own
     * configuration argument, which can be a different object.
     */
    private final ServerConfiguration configuration;
    /**
     * Consulted only for isOptedOut when building GPS settings.
     */
    private final SettingsController status;


    TestStepBuilder(ServerConfiguration configuration, SettingsController status){
        this.configuration = configuration;
        this.status = status;
    }

    /**
     * Keys are bearer values; when two entries share a bearer, the later entry replaces the
     * earlier one.
     */
    private HashMap mapFtpUrlsByBearer(List ftpUrls) {
        HashMap map2 = new HashMap();
        for (Ftptesturl entry : (List<Ftptesturl>) ftpUrls) {
            map2.put(entry.getBearer(), new FtpParameter(entry));
        }
        return map2;
    }

    private StepConfig createStepTest(ServerConfiguration configuration, Gps gpsReference, Step step, List max, List savedBssidList, boolean savedBssidList2, boolean z, RoamingMode roamingMode) throws MalformedURLException {
        // The instanceof chain decides the step type, so a new step type needs its own branch
        // here, ahead of the final throw.
        if (step instanceof Coveragetest) {
            return new CoverageTestConfig(step.isUseractivity(), max, savedBssidList, gpsSettingsFor(gpsReference), roamingMode);
        } else if (step instanceof Throughputtest) {
            return createThroughputTest(gpsReference, (Throughputtest) step, max, savedBssidList, z, roamingMode);
        } else {
            if (step instanceof Ftptest) {
                return createFtpTest(gpsReference, (Ftptest) step, max, savedBssidList, z, roamingMode);
            } else if (step instanceof Pause) {
                return createPauseTest((Pause) step, roamingMode);
            } else {
                if (step instanceof Pingtest) {
                    return createPingTest(gpsReference, (Pingtest) step, max, savedBssidList, z, roamingMode);
                } else if (step instanceof Videotest) {
                    return createVideoTest(gpsReference, (Videotest) step, max, savedBssidList, savedBssidList2, z, roamingMode);
                } else if (step instanceof Webtest) {
                    return createWebTest(gpsReference, (Webtest) step, max, savedBssidList, z, roamingMode);
                } else {
                    // The portal URL is read only for the three server-driven test types below.
                    URL baseUrl = configuration.getConfiguration().getPortalurl();
                    if (step instanceof ShooterUdpTest) {
                        return createShooterUdpTest(gpsReference, (ShooterUdpTest) step, max, savedBssidList, configuration, z, baseUrl, roamingMode);
                    } else if (step instanceof Mscoretest) {
                        return createMscoreTest(gpsReference, (Mscoretest) step, max, savedBssidList, configuration, z, baseUrl, roamingMode);
                    } else if (step instanceof ScoringTest) {
                        return createScoringTest(gpsReference, (ScoringTest) step, max, savedBssidList, configuration, z, baseUrl, roamingMode);
                    } else {
                        // createSteps catches this and skips the step, so an unknown type does not
                        // stop the rest of the list.
                        throw new RuntimeException("Try to add an unknown steps to the SSM scripts (" + step + ")");
                    }
                }
            }
        }
    }

    private FtpTestConfig createFtpTest(Gps gpsReference, Ftptest ftp, List server, List bssidWhitelist, boolean z, RoamingMode roamingMode) {
        // The test direction comes from the first FTP URL entry. On an empty list get(0) throws,
        // and createSteps then drops this step.
        FtpTestConfig ftpTestConfig = new FtpTestConfig(ftp.isUseractivity(), z, server, bssidWhitelist, gpsSettingsFor(gpsReference), ((Ftptesturl) ftp.getFtptesturl().get(0)).getDirection(), true, mapFtpUrlsByBearer(ftp.getFtptesturl()), roamingMode);
        return ftpTestConfig;
    }

    private HttpTestConfig createThroughputTest(Gps gpsReference, Throughputtest http, List server, List bssidWhitelist, boolean z, RoamingMode roamingMode) {
        // As with FTP, the direction comes from the first throughput URL, while BearerStepMapper
        // builds the per-bearer map from the whole list.
        HttpTestConfig httpTestConfig = new HttpTestConfig(http.isUseractivity(), z, server, bssidWhitelist, gpsSettingsFor(gpsReference), ((Throughputtesturl) http.getThroughputtesturl().get(0)).getDirection(), true, BearerStepMapper.buildBearerMap(http.getThroughputtesturl()), roamingMode);
        return httpTestConfig;
    }

    private NullServiceTestConfig createPauseTest(Pause pause, RoamingMode roamingMode) {
        // Pause steps carry only their period and roaming mode, with no GPS settings, server list
        // or whitelist.
        NullServiceTestConfig nullServiceTestConfig = new NullServiceTestConfig(pause.getPeriod(), roamingMode);
        return nullServiceTestConfig;
    }

    private ScoringTestConfig createScoringTest(Gps gpsReference, ScoringTest scoringTest, List server, List bssidWhitelist, ServerConfiguration serverConfiguration, boolean z, URL url, RoamingMode roamingMode) throws MalformedURLException {
        ScoringTestConfig scoringTestConfig = new ScoringTestConfig(scoringTest.isUseractivity(), z, server, bssidWhitelist, gpsSettingsFor(gpsReference), createMscoreServer(scoringTest.getMscoreServers().getServers()), toParameterMap(scoringTest.getParameter()), scoringTest.getModule(), url, roamingMode, serverConfiguration.getConfiguration().getCampaignid());
        return scoringTestConfig;
    }

    private ShooterTestConfig createMscoreTest(Gps gpsReference, Mscoretest mscore, List serverList, List bssidWhitelist, ServerConfiguration serverConfiguration, boolean z, URL url, RoamingMode roamingMode) throws MalformedURLException {
        ArrayList mscoreServers = new ArrayList();
        for (MscoreServer mscoreServer : mscore.getMscoreServers().getServers()) {
            if (mscoreServer.getUrl().toLowerCase(Locale.ENGLISH).startsWith("http://") || mscoreServer.getUrl().toLowerCase(Locale.ENGLISH).startsWith("https://")) {
                mscoreServers.add(new URL(mscoreServer.getUrl()));
            } else {
                mscoreServers.add(new URL("http://" + mscoreServer.getUrl()));
            }
        }
        ShooterTestConfig shooterTestConfig = new ShooterTestConfig(mscore.isUseractivity(), z, serverList, bssidWhitelist, gpsSettingsFor(gpsReference), mscoreServers, toParameterMap(mscore.getParameter()), mscore.getModule(), url, roamingMode, serverConfiguration.getConfiguration().getCampaignid());
        return shooterTestConfig;
    }

    private PingTestConfig createPingTest(Gps gpsReference, Pingtest ping, List server, List bssidWhitelist, boolean z, RoamingMode roamingMode) {
        PingTestConfig pingTestConfig = new PingTestConfig(ping.isUseractivity(), z, server, bssidWhitelist, gpsSettingsFor(gpsReference), ping.getUrl(), ping.getTimeout(), roamingMode);
        return pingTestConfig;
    }

    private VideoTestStep createVideoTest(Gps gpsReference, Videotest video, List server, List bssidWhitelist, boolean appFlag, boolean hasFlag, RoamingMode roamingMode) {
        // The provider number indexes VideoService.Source.values(), so it must be a valid
        // position. savedBssidList2 from createSteps arrives here as appFlag, and only video steps
        // receive it.
        VideoTestStep videoTestStep = new VideoTestStep(video.isUseractivity(), hasFlag, server, bssidWhitelist, gpsSettingsFor(gpsReference), VideoService.Source.values()[video.getProvider()], video.getVideoid(), video.getTimeout(), appFlag, roamingMode);
        return videoTestStep;
    }

    private WebTestStep createWebTest(Gps gpsReference, Webtest web, List server, List bssidWhitelist, boolean hasFlag, RoamingMode roamingMode) {
        WebTestStep webTestStep = new WebTestStep(web.isUseractivity(), hasFlag, server, bssidWhitelist, gpsSettingsFor(gpsReference), web.getUrl(), web.getTimeout(), roamingMode);
        return webTestStep;
    }

    private GpsConfiguration gpsSettingsFor(Gps gpsReference) {
        return buildGpsSettings(status, configuration, gpsReference);
    }

    static GpsConfiguration buildGpsSettings(SettingsController status, ServerConfiguration configuration, Gps gpsReference) {
        // Status 2 is returned, with search time, accuracy, mode and location type all -1, when
        // there is no configuration, GPS is off globally, or the step's own GPS block exists and
        // is off. A step can therefore turn GPS off but never on.
        if (configuration == null || !configuration.getConfiguration().getGps().isEnable() || (gpsReference != null && !gpsReference.isEnable())) {
            return new GpsConfiguration(2, -1L, -1, -1, -1, false);
        }
        // Status 3 is chosen when isOptedOut() returns false. This check runs after the enable
        // checks and before any GPS values are read.
        if (!status.isOptedOut()) {
            return new GpsConfiguration(3, -1L, -1, -1, -1, false);
        }
        Gps globalGps = configuration.getConfiguration().getGps();
        // A step-level GPS block, when present, overrides the global search time, accuracy, mode
        // and location type. The location-activity flag always comes from the global block.
        if (gpsReference != null) {
          globalGps = gpsReference;
        }
        return new GpsConfiguration(1, globalGps.getSearchtime(), globalGps.getAccuracy(), globalGps.getMode(), globalGps.getLocationtype(), configuration.getConfiguration().getGps().getLocationActivityType() != null && configuration.getConfiguration().getGps().getLocationActivityType().isEnable());
    }

    private List createMscoreServer(List list) throws MalformedURLException {
        ArrayList arrayList = new ArrayList();
        for (MscoreServer mscoreServer : (List<MscoreServer>) list) {
            if (mscoreServer.getUrl().toLowerCase(Locale.ENGLISH).startsWith("http://") || mscoreServer.getUrl().toLowerCase(Locale.ENGLISH).startsWith("https://")) {
                arrayList.add(new URL(mscoreServer.getUrl()));
            } else {
                arrayList.add(new URL("http://" + mscoreServer.getUrl()));
            }
        }
        return arrayList;
    }

    private HashMap toParameterMap(List parameterList) {
        HashMap hashMap = new HashMap();
        Iterator it = parameterList.iterator();
        while (it.hasNext()) {
            Parameter parameter = (Parameter) it.next();
            // A repeated key keeps the value of its last occurrence.
            hashMap.put(parameter.getKey(), parameter.getValue());
        }
        return hashMap;
    }

    private HashMap createParameterMapWithoutPort(List parameterList) {
        HashMap hashMap = new HashMap();
        Iterator it = parameterList.iterator();
        while (it.hasNext()) {
            Parameter parameter = (Parameter) it.next();
            // Entries keyed exactly port are left out, so the UDP shooter gets every parameter but
            // that one; the match is case-sensitive.
            if (!parameter.getKey().equals("port")) {
                hashMap.put(parameter.getKey(), parameter.getValue());
            }
        }
        return hashMap;
    }

    ArrayList createSteps(ServerConfiguration serverConfiguration, SettingsController settingsController, Gps gps, ArrayList stepsList, List max, List savedBssidList, boolean savedBssidList2) {
        // The result keeps the input order, minus any step whose factory or argument lookup threw.
        ArrayList steps = new ArrayList();
        for (Step step : (ArrayList<Step>) stepsList) {
            try {
                // The enabled flag and roaming mode are read from the arguments on each iteration
                // and reach the factories as z and roamingMode. An exception while reading them
                // also drops the step.
                steps.add(createStepTest(serverConfiguration, gps, step, max, savedBssidList, savedBssidList2, settingsController.isEnabledFlag(), serverConfiguration.getConfiguration().getDataCollect().getRoamingMode()));
            } catch (Exception e) {
            }
        }
        return steps;
    }

    UdpShooterTestConfig createShooterUdpTest(Gps gpsReference, ShooterUdpTest udpShooter, List serverList, List bssidWhitelist, ServerConfiguration serverConfiguration, boolean z, URL url, RoamingMode roamingMode) throws MalformedURLException {
        // Unlike the mscore test, this one builds server URLs through createMscoreServer and uses
        // a parameter map without port.
        UdpShooterTestConfig step = new UdpShooterTestConfig(udpShooter.isUseractivity(), z, serverList, bssidWhitelist, gpsSettingsFor(gpsReference), createMscoreServer(udpShooter.getMscoreServers().getServers()), createParameterMapWithoutPort(udpShooter.getParameter()), udpShooter.getModule(), url, roamingMode, serverConfiguration.getConfiguration().getCampaignid());
        return step;
    }

    CellDescriptor copyWithVersion(CellDescriptor original, int configVersion) {
        // Builds new maps, lists and ConfigEntry objects, so changing the copy's entries leaves
        // the original's attribute structures untouched.
        HashMap<Integer, TreeSignature> newAttrs = new HashMap<>();
        for (Map.Entry<Integer, TreeSignature> entry : (Set<Map.Entry<Integer, TreeSignature>>) original.getAttributes().entrySet()) {
            ArrayList<ConfigEntry> entryCopy = new ArrayList<>();
            for (ConfigEntry ce : (ArrayList<ConfigEntry>) entry.getValue().getChildren()) {
                entryCopy.add(new ConfigEntry(ce.getId(), ce.getName(), ce.isActive(), ce.getLevel(), ce.getPeriod(), ce.getTag()));
            }
            newAttrs.put(entry.getKey(), new TreeSignature(entry.getValue().getTypeId(), entry.getValue().getLabel(), entryCopy));
        }
        // Every descriptor field except the version is carried over from the original.
        return new CellDescriptor(original.getType(), original.getName(), original.getCode(), original.getCellId(), original.getAreaCode(), configVersion, newAttrs);
    }
}
