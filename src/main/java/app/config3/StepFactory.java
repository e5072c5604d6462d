/*
 * Turns the step descriptions in a server configuration into StepConfig objects for a scenario
 * run, and builds the GPS settings that each step carries. buildSteps walks the step list in order
 * and hands each step to createStepTask, which picks a builder by runtime type. Every builder
 * except the pause one calls buildGpsConfig, which combines the held configuration and
 * SettingsController with the step's optional Gps block. The three server-list step types also
 * resolve their server URLs and take the portal URL and campaign id from the configuration passed
 * in. copyWithIndex and normalizeEvent are separate helpers that share no state with this path.
 */
package app.config3;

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
import com.v3d.equalcore.internal.configuration.server.model.steps.Videotest;
import com.v3d.equalcore.internal.configuration.server.model.steps.Webtest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lifecycle.StopReason;
import ftp.FtpParameter;
import network.ParameterKey;
import services.VideoService;
import gps.configuration.GpsConfiguration;
import app.steps.StepConfig;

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

import app.monitor.BearerStepMapper;
import app.monitor.CellDescriptor;
import app.monitor.ConfigEntry;
import app.monitor.SettingsController;
import app.monitor.TreeSignature;

public abstract class StepFactory {
    /**
     * Read only by buildGpsConfig; buildSteps and createStepTask take their own configuration
     * argument, so the two may be different objects.
     */
    protected final ServerConfiguration configuration;
    /**
     * buildGpsParams calls isOptedOut on this, so it must be non-null whenever a configuration
     * with GPS enabled reaches that check.
     */
    protected final SettingsController context;

    protected StepFactory(ServerConfiguration configuration, SettingsController context) {
        this.configuration = configuration;
        this.context = context;
    }

    /**
     * Folds RADIO_RSSI_CHANGED into RADIO_UPDATED, so both reach the caller as RADIO_UPDATED;
     * every other reason, null included, is returned unchanged.
     */
    protected static StopReason normalizeEvent(StopReason event) {
        if (event == StopReason.RADIO_RSSI_CHANGED) {
            return StopReason.RADIO_UPDATED;
        }
        return event;
    }

    /**
     * Keys each FTP url entry by its bearer; when two entries share a bearer the later one
     * replaces the earlier, so the map can hold fewer entries than the list.
     */
    private HashMap<ParameterKey, FtpParameter> buildFtpUrlMap(List<Ftptesturl> ftpurls) {
        HashMap<ParameterKey, FtpParameter> urlMap = new HashMap<>();
        for (Ftptesturl url : ftpurls) {
            urlMap.put(url.getBearer(), new FtpParameter(url));
        }
        return urlMap;
    }

    /**
     * Tests the step type in a fixed order and delegates to the matching builder. The portal URL
     * is read only after the first seven types are ruled out, so those seven never call
     * getPortalurl. Any other type ends in a RuntimeException, which buildSteps catches, so such a
     * step is left out of the result. MalformedURLException comes only from the three server-list
     * builders.
     */
    private StepConfig createStepTask(ServerConfiguration configuration, Gps globalGpsParams, Step step, List accessZones, List providers, boolean isEnabledFlag, boolean isLoggingEnabled, RoamingMode roamingMode) throws MalformedURLException {
        if (step instanceof Coveragetest) {
            // Coverage steps are built inline and carry no logging flag, only user activity,
            // zones, providers, GPS settings and roaming mode.
            return new CoverageTestConfig(step.isUseractivity(), accessZones, providers, buildGpsConfig(globalGpsParams), roamingMode);
        }
        if (step instanceof Ftptest) {
            return createFtpTask(globalGpsParams, (Ftptest) step, accessZones, providers, isLoggingEnabled, roamingMode);
        }
        if (step instanceof Throughputtest) {
            return createThroughputTask(globalGpsParams, (Throughputtest) step, accessZones, providers, isLoggingEnabled, roamingMode);
        }
        if (step instanceof Pause) {
            return createPauseTask((Pause) step, roamingMode);
        }
        if (step instanceof Pingtest) {
            return createPingTask(globalGpsParams, (Pingtest) step, accessZones, providers, isLoggingEnabled, roamingMode);
        }
        if (step instanceof Videotest) {
            return createVideoTask(globalGpsParams, (Videotest) step, accessZones, providers, isEnabledFlag, isLoggingEnabled, roamingMode);
        }
        if (step instanceof Webtest) {
            return createWebTask(globalGpsParams, (Webtest) step, accessZones, providers, isLoggingEnabled, roamingMode);
        }
        URL portal = configuration.getConfiguration().getPortalurl();
        if (step instanceof ShooterUdpTest) {
            return createShooterTask(globalGpsParams, (ShooterUdpTest) step, accessZones, providers, configuration, isLoggingEnabled, portal, roamingMode);
        }
        if (step instanceof Mscoretest) {
            return createMscoreTask(globalGpsParams, (Mscoretest) step, accessZones, providers, configuration, isLoggingEnabled, portal, roamingMode);
        }
        if (step instanceof ScoringTest) {
            return createScoringTask(globalGpsParams, (ScoringTest) step, accessZones, providers, configuration, isLoggingEnabled, portal, roamingMode);
        }
        throw new RuntimeException("Try to add an unknown steps to the SSM scripts (" + step + ")");
    }

    private FtpTestConfig createFtpTask(Gps globalParams, Ftptest task, List accessZones, List providers, boolean isLoggingEnabled, RoamingMode roamingMode) {
        // Direction comes from the first url entry only; an empty url list throws
        // IndexOutOfBoundsException here, and buildSteps then drops the step.
        return new FtpTestConfig(task.isUseractivity(), isLoggingEnabled, accessZones, providers, buildGpsConfig(globalParams), task.getFtptesturl().get(0).getDirection(), true, buildFtpUrlMap(task.getFtptesturl()), roamingMode);
    }

    private HttpTestConfig createThroughputTask(Gps globalParams, Throughputtest task, List accessZones, List providers, boolean isLoggingEnabled, RoamingMode roamingMode) {
        // Same shape as the FTP builder: direction from the first throughput url, bearer map from
        // BearerStepMapper; an empty list throws and the step is dropped.
        return new HttpTestConfig(task.isUseractivity(), isLoggingEnabled, accessZones, providers, buildGpsConfig(globalParams), task.getThroughputtesturl().get(0).getDirection(), true, BearerStepMapper.buildBearerMap(task.getThroughputtesturl()), roamingMode);
    }

    private NullServiceTestConfig createPauseTask(Pause task, RoamingMode roamingMode) {
        // Pause steps get only their period and roaming mode, with no GPS settings, zones or
        // providers.
        return new NullServiceTestConfig(task.getPeriod(), roamingMode);
    }

    private PingTestConfig createPingTask(Gps globalParams, Pingtest task, List accessZones, List providers, boolean isLoggingEnabled, RoamingMode roamingMode) {
        return new PingTestConfig(task.isUseractivity(), isLoggingEnabled, accessZones, providers, buildGpsConfig(globalParams), task.getUrl(), task.getTimeout(), roamingMode);
    }

    private VideoTestStep createVideoTask(Gps globalParams, Videotest task, List accessZones, List providers, boolean isEnabledFlag, boolean isLoggingEnabled, RoamingMode roamingMode) {
        // The provider number is an index into VideoService.Source.values(), so 0 selects the
        // first declared source; a negative or too large value throws
        // ArrayIndexOutOfBoundsException and buildSteps drops the step.
        return new VideoTestStep(task.isUseractivity(), isLoggingEnabled, accessZones, providers, buildGpsConfig(globalParams), VideoService.Source.values()[task.getProvider()], task.getVideoid(), task.getTimeout(), isEnabledFlag, roamingMode);
    }

    private WebTestStep createWebTask(Gps globalParams, Webtest task, List accessZones, List providers, boolean isLoggingEnabled, RoamingMode roamingMode) {
        return new WebTestStep(task.isUseractivity(), isLoggingEnabled, accessZones, providers, buildGpsConfig(globalParams), task.getUrl(), task.getTimeout(), roamingMode);
    }

    /**
     * Picks one of three GpsConfiguration forms, told apart by the first constructor argument. It
     * returns the 2 form with -1 values when there is no configuration, server GPS is off, or the
     * step has its own Gps block that is off; the 1 form with real values when isOptedOut() is
     * true; otherwise the 3 form with -1 values. Example: server GPS on, params null, isOptedOut
     * true gives the server block's search time, accuracy, mode and location type.
     */
    static GpsConfiguration buildGpsParams(SettingsController context, ServerConfiguration configuration, Gps params) {
        if (configuration == null || !configuration.getConfiguration().getGps().isEnable() || (params != null && !params.isEnable())) {
            return new GpsConfiguration(2, -1L, -1, -1, -1, false);
        }
        if (context.isOptedOut()) {
            Gps serverGps = configuration.getConfiguration().getGps();
            // A step-level block, when present, supplies the four numeric fields. The location
            // activity flag is always read from the server block and is true only if its
            // LocationActivityType exists and is enabled.
            Gps gps = params == null ? serverGps : params;
            return new GpsConfiguration(1, gps.getSearchtime(), gps.getAccuracy(), gps.getMode(), gps.getLocationtype(), (serverGps.getLocationActivityType() == null || !serverGps.getLocationActivityType().isEnable()) ? false : true);
        }
        return new GpsConfiguration(3, -1L, -1, -1, -1, false);
    }

    private List<URL> buildMscoreUrls(List<MscoreServer> parentUrls) throws MalformedURLException {
        List<URL> urls = new ArrayList<>();
        for (MscoreServer server : parentUrls) {
            if (!server.getUrl().toLowerCase(Locale.ENGLISH).startsWith("http://") && !server.getUrl().toLowerCase(Locale.ENGLISH).startsWith("https://")) {
                urls.add(new URL("http://" + server.getUrl()));
            } else {
                urls.add(new URL(server.getUrl()));
            }
        }
        return urls;
    }

    /**
     * Untyped key-to-value map used by the scoring and Mscore builders; a repeated key keeps its
     * last value.
     */
    private HashMap buildParameterMap(List<Parameter> parameters) {
        HashMap parameterMap = new HashMap();
        for (Parameter parameter : parameters) {
            parameterMap.put(parameter.getKey(), parameter.getValue());
        }
        return parameterMap;
    }

    /**
     * Typed counterpart of buildParameterMap, used by the UDP shooter builder; a repeated key
     * keeps its last value.
     */
    private HashMap<String, String> buildStringParameterMap(List<Parameter> parameters) {
        HashMap<String, String> parameterMap = new HashMap<>();
        for (Parameter parameter : parameters) {
            parameterMap.put(parameter.getKey(), parameter.getValue());
        }
        return parameterMap;
    }

    /**
     * Builds one StepConfig per step, in list order. Each step is built in its own try block, so a
     * step that throws for any reason is omitted and the loop goes on; the result can be shorter
     * than steps, or empty. The roaming mode is read again for every step inside that try, so a
     * configuration without a data-collect block causes every step to be omitted.
     */
    protected ArrayList<StepConfig> buildSteps(ServerConfiguration configuration, SettingsController context, Gps globalGpsParams, ArrayList<Step> steps, List accessZones, List providers, boolean isPrivate) {
        ArrayList<StepConfig> stepTasks = new ArrayList<>();
        for (Step step : steps) {
            try {
                RoamingMode roamingMode = configuration.getConfiguration().getDataCollect().getRoamingMode();
                stepTasks.add(createStepTask(configuration, globalGpsParams, step, accessZones, providers, isPrivate, context.isEnabledFlag(), roamingMode));
            } catch (Exception e) {
            }
        }
        return stepTasks;
    }

    /**
     * Server URLs, parameters and module id come from the step, and the campaign id from the
     * configuration argument. uploadUrl is the portal URL that createStepTask passes in. A null
     * server list throws, and buildSteps drops the step.
     */
    ScoringTestConfig createScoringTask(Gps globalParams, ScoringTest task, List accessZones, List providers, ServerConfiguration configuration, boolean isLoggingEnabled, URL uploadUrl, RoamingMode roamingMode) throws MalformedURLException {
        List<URL> urls = buildMscoreUrls(task.getMscoreServers().getServers());
        Integer testid = task.getModule();
        return new ScoringTestConfig(task.isUseractivity(), isLoggingEnabled, accessZones, providers, buildGpsConfig(globalParams), urls, buildParameterMap(task.getParameter()), testid, uploadUrl, roamingMode, configuration.getConfiguration().getCampaignid());
    }

    /**
     * Built the same way as createScoringTask, but from an Mscoretest step, and it yields a
     * ShooterTestConfig.
     */
    ShooterTestConfig createMscoreTask(Gps globalParams, Mscoretest task, List accessZones, List providers, ServerConfiguration configuration, boolean isLoggingEnabled, URL uploadUrl, RoamingMode roamingMode) throws MalformedURLException {
        List<URL> urls = buildMscoreUrls(task.getMscoreServers().getServers());
        Integer testid = task.getModule();
        return new ShooterTestConfig(task.isUseractivity(), isLoggingEnabled, accessZones, providers, buildGpsConfig(globalParams), urls, buildParameterMap(task.getParameter()), testid, uploadUrl, roamingMode, configuration.getConfiguration().getCampaignid());
    }

    /**
     * Differs from the other two server-list builders only in passing the String-typed parameter
     * map.
     */
    UdpShooterTestConfig createShooterTask(Gps globalParams, ShooterUdpTest task, List accessZones, List providers, ServerConfiguration configuration, boolean isLoggingEnabled, URL uploadUrl, RoamingMode roamingMode) throws MalformedURLException {
        List<URL> urls = buildMscoreUrls(task.getMscoreServers().getServers());
        Integer testid = task.getModule();
        return new UdpShooterTestConfig(task.isUseractivity(), isLoggingEnabled, accessZones, providers, buildGpsConfig(globalParams), urls, buildStringParameterMap(task.getParameter()), testid, uploadUrl, roamingMode, configuration.getConfiguration().getCampaignid());
    }

    /**
     * Binds buildGpsParams to this factory's fields, so every step in a run uses the same
     * configuration and context for its GPS decision.
     */
    GpsConfiguration buildGpsConfig(Gps params) {
        return buildGpsParams(this.context, this.configuration, params);
    }

    /**
     * Returns a new CellDescriptor with the same type, name, code, cell id and area code, but the
     * given index. The attribute map, each TreeSignature and each child ConfigEntry are rebuilt
     * field by field, so later changes to the copy's map or lists leave the source untouched; the
     * field values themselves are shared. getAttributes must return a HashMap or the cast throws
     * ClassCastException. Children keep their order.
     */
    CellDescriptor copyWithIndex(CellDescriptor descriptor, int index) {
        HashMap<Integer, TreeSignature> attributes = new HashMap<>();
        for (Map.Entry<Integer, TreeSignature> entry : ((HashMap<Integer, TreeSignature>) descriptor.getAttributes()).entrySet()) {
            ArrayList<ConfigEntry> children = new ArrayList<>();
            Iterator<ConfigEntry> it = entry.getValue().getChildren().iterator();
            while (it.hasNext()) {
                ConfigEntry child = it.next();
                children.add(new ConfigEntry(child.getId(), child.getName(), child.isActive(), child.getLevel(), child.getPeriod(), child.getTag()));
            }
            attributes.put(entry.getKey(), new TreeSignature(entry.getValue().getTypeId(), entry.getValue().getLabel(), children));
        }
        return new CellDescriptor(descriptor.getType(), descriptor.getName(), descriptor.getCode(), descriptor.getCellId(), descriptor.getAreaCode(), index, attributes);
    }
}
