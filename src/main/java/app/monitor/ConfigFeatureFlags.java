/*
 * Turns a server Configuration into fixed on/off flags per session mode and test type, which
 * isFeatureEnabled then answers from. The Configuration constructor runs five private readers, and
 * each reader writes only its own group of fields: OCM chained-test steps, SSM chained-test steps,
 * SLM sections plus time-based monitoring services, ticket and comlink, and OCM field tests. A
 * flag starts false and a reader only ever sets it, either to true or to a value taken from the
 * configuration. The flags are not recomputed after construction. A new Configuration therefore
 * needs a new instance.
 */
package app.monitor;

import com.v3d.equalcore.internal.configuration.server.model.ChainedTests;
import com.v3d.equalcore.internal.configuration.server.model.Configuration;
import com.v3d.equalcore.internal.configuration.server.model.FieldTests;
import com.v3d.equalcore.internal.configuration.server.model.OcmChainedtestScenario;
import com.v3d.equalcore.internal.configuration.server.model.SsmChainedtestScenario;
import com.v3d.equalcore.internal.configuration.server.model.Steps;
import com.v3d.equalcore.internal.configuration.server.model.slm.Application;
import com.v3d.equalcore.internal.configuration.server.model.slm.Coverage;
import com.v3d.equalcore.internal.configuration.server.model.slm.Netstat;
import com.v3d.equalcore.internal.configuration.server.model.slm.Pdp;
import com.v3d.equalcore.internal.configuration.server.model.slm.Voice;
import com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats.ApplicationStatistics;
import com.v3d.equalcore.internal.configuration.server.model.steps.Coveragetest;
import com.v3d.equalcore.internal.configuration.server.model.steps.Ftptest;
import com.v3d.equalcore.internal.configuration.server.model.steps.Mscoretest;
import com.v3d.equalcore.internal.configuration.server.model.steps.Pingtest;
import com.v3d.equalcore.internal.configuration.server.model.steps.ScoringTest;
import com.v3d.equalcore.internal.configuration.server.model.steps.ShooterUdpTest;
import com.v3d.equalcore.internal.configuration.server.model.steps.Step;
import com.v3d.equalcore.internal.configuration.server.model.steps.Throughputtest;
import com.v3d.equalcore.internal.configuration.server.model.steps.Videotest;
import com.v3d.equalcore.internal.configuration.server.model.steps.Voicetest;
import com.v3d.equalcore.internal.configuration.server.model.steps.Webtest;
import com.v3d.equalcore.internal.configuration.server.model.tbm.Service;
import com.v3d.equalcore.internal.configuration.server.model.tbm.TimeBasedMonitoring;

import java.util.ArrayList;

import measurement.SessionMode;
import measurement.TestType;

/**
 * This class reads the configuration and tells which features are enabled.
 */

public class ConfigFeatureFlags {

    /**
     * Each OCM flag is set to true once any step of the matching class appears in any OCM
     * chained-test scenario.
     */
    private boolean ocmThroughput   = false;
    private boolean ocmFtp          = false;
    private boolean ocmWeb          = false;
    private boolean ocmVideo        = false;
    private boolean ocmMscore       = false;
    private boolean ocmShooterUdp   = false;
    private boolean ocmScoring      = false;
    private boolean ocmVoice        = false;
    private boolean ocmPing         = false;

    /**
     * The SSM flags follow the OCM pattern, with a Coveragetest flag added and no ShooterUdpTest
     * flag.
     */
    private boolean ssmThroughput   = false;
    private boolean ssmFtp          = false;
    private boolean ssmWeb          = false;
    private boolean ssmVideo        = false;
    private boolean ssmMscore       = false;
    private boolean ssmScoring      = false;
    private boolean ssmCoverage     = false;
    private boolean ssmVoice        = false;
    private boolean ssmPing         = false;

    /**
     * Each SLM flag copies the enable state of its configuration section, so it stays false when
     * that section is absent.
     */
    private boolean slmCoverage     = false;
    private boolean slmNetstat      = false;
    private boolean slmVoice        = false;
    private boolean slmApplication  = false;
    private boolean slmApplicationStatistics = false;
    private boolean slmPdp          = false;

    /**
     * These flags are true when a time-based monitoring service has exactly the matching KPI
     * service name.
     */
    private boolean tbmBearer       = false;
    private boolean tbmBearerAgg    = false;
    private boolean tbmBattery      = false;

    /**
     * OCM field tests, not OCM chained tests, decide OCM COVERAGE in isFeatureEnabled.
     */
    private boolean ocmFieldTests   = false;

    /**
     * These two flags are read for every mode, because isFeatureEnabled checks TICKET and COMLINK
     * before it looks at the mode.
     */
    private boolean ticketEnabled   = false;
    private boolean comlinkEnabled  = false;

    /**
     * With this constructor every field stays false, so isFeatureEnabled returns false for every
     * mode and type pair.
     */
    public ConfigFeatureFlags() {}

    /**
     * Ticket and comlink settings are read with no null check, unlike the other sections.
     */
    private void readTicketAndComlink(Configuration config)
    {
        ticketEnabled    = config.getTicket().isEnable();
        // Comlink counts as enabled only for an interval strictly above zero. For example, an
        // interval of 0 gives false and 60 gives true.
        comlinkEnabled   = config.getComlink().getInterval()>0;
    }

    private void readFieldTests(Configuration config)
    {
        FieldTests fieldTests = config.getFieldTests();

        // When there is no field-test section, ocmFieldTests keeps its default of false.
        if(fieldTests!=null)
        {
            ocmFieldTests = fieldTests.getOcm().isEnabled();
        }
    }

    /**
     * The OCM scenarios are scanned, and each step's runtime class sets the matching flag.
     */
    private void readOcmChainedTests(Configuration config)
    {
        ChainedTests chainedTests = config.getChainedTests();
        // Without a chained-tests section no OCM step flag is set. The same section also gates the
        // SSM reader.
        if(chainedTests!=null) {
            ArrayList<OcmChainedtestScenario> ocmChainedtestScenarios = chainedTests.getOcm().getOcmChainedtestScenario();

            for(OcmChainedtestScenario ocmChainedScenario : ocmChainedtestScenarios) {
                Steps scenarioSteps = ocmChainedScenario.getSteps();
                // A scenario with no Steps object or no step list is skipped, and the remaining
                // scenarios are still scanned.
                if(scenarioSteps!=null && scenarioSteps.getSteps()!=null) {
                    ArrayList<Step> steps = scenarioSteps.getSteps();

                    for (Step step : steps)
                    {
                        // The checks are separate ifs rather than else-ifs. A step is tested
                        // against every class, and a step that is an instance of several of them
                        // sets each matching flag.
                        if(step instanceof Throughputtest)
                            ocmThroughput = true;

                        if(step instanceof Ftptest)
                            ocmFtp = true;

                        if(step instanceof Webtest)
                            ocmWeb = true;

                        if(step instanceof Videotest)
                            ocmVideo = true;

                        if(step instanceof Mscoretest)
                            ocmMscore = true;

                        if(step instanceof ShooterUdpTest)
                            ocmShooterUdp = true;

                        if(step instanceof ScoringTest)
                            ocmScoring = true;

                        if(step instanceof Voicetest)
                            ocmVoice = true;

                        if(step instanceof Pingtest)
                            ocmPing = true;
                    }
                }
            }
        }
    }

    /**
     * Reads the per-section SLM enable switches and then the time-based monitoring service list. A
     * section that is missing leaves its flag false.
     */
    private void readSlmConfig(Configuration config)
    {
        Coverage coveragePojo = config.getCoverage();
        if(coveragePojo!=null)
            slmCoverage = coveragePojo.getSlm().isEnable();

        Netstat netstatPojo = config.getNetstat();
        if(netstatPojo!=null)
            slmNetstat = netstatPojo.getSlm().isEnable();

        Voice voicePojo = config.getVoice();
        if(voicePojo!=null)
            slmVoice = voicePojo.getSlmVoice().isEnable();

        Application applicationPojo = config.getApplication();
        if(applicationPojo!=null)
            slmApplication = applicationPojo.getSlm().isEnable();

        ApplicationStatistics applicationStatisticsPojo = config.getApplicationStatistics();
        // Application statistics has no enable switch here. It counts as enabled when both its SLM
        // block and the parameters inside that block are present.
        if(applicationStatisticsPojo!=null)
            slmApplicationStatistics = applicationStatisticsPojo.getSlm()!=null && applicationStatisticsPojo.getSlm().getApplicationStatisticsParameters()!=null;

        Pdp pdpPojo = config.getPdp();
        if(pdpPojo!=null)
            slmPdp = pdpPojo.getSlm().isEnable();

        TimeBasedMonitoring timeBasedMonitoringPojo = config.getTimebasedmonitoring();
        if(timeBasedMonitoringPojo!=null) {
            // Every service is checked against all three names. The order of services and repeated
            // services do not change the result.
            for (Service service : timeBasedMonitoringPojo.getService()) {
                // Calling equals on the literal means a service with a null KPI service name
                // matches nothing, instead of throwing.
                if ("TBM_BEARER".equals(service.getKpiservicename()))
                    tbmBearer = true;

                if ("TBM_BEARER_AGG".equals(service.getKpiservicename()))
                    tbmBearerAgg = true;

                if ("TBM_BATTERY".equals(service.getKpiservicename()))
                    tbmBattery = true;
            }
        }
    }

    /**
     * Mirrors readOcmChainedTests for the SSM scenarios and writes only the ssm flags.
     */
    private void readSsmChainedTests(Configuration config)
    {
        ChainedTests chainedTests = config.getChainedTests();
        if(chainedTests!=null) {
            ArrayList<SsmChainedtestScenario> ssmChainedtestScenarios = chainedTests.getSsm().getSsmChainedtestScenarios();
            for (SsmChainedtestScenario ssmChainedtestScenario : ssmChainedtestScenarios) {
                Steps scenarioSteps = ssmChainedtestScenario.getSteps();
                if (scenarioSteps != null && scenarioSteps.getSteps() != null) {
                    ArrayList<Step> steps = scenarioSteps.getSteps();
                    for (Step step : steps) {
                        if (step instanceof Throughputtest)
                            ssmThroughput = true;

                        if (step instanceof Ftptest)
                            ssmFtp = true;

                        if (step instanceof Webtest)
                            ssmWeb = true;

                        if (step instanceof Videotest)
                            ssmVideo = true;

                        if (step instanceof Mscoretest)
                            ssmMscore = true;

                        if (step instanceof ScoringTest)
                            ssmScoring = true;

                        if (step instanceof Voicetest)
                            ssmVoice = true;

                        if (step instanceof Coveragetest)
                            ssmCoverage = true;

                        if(step instanceof Pingtest)
                            ssmPing = true;
                    }
                }
            }
        }
    }

    /**
     * Finds the flag for a pair by switching on type first and then on mode. For example, (SLM,
     * TICKET) returns ticketEnabled, and (SSM, PING) returns ssmPing.
     */
    public boolean isFeatureEnabled(SessionMode mode, TestType type)
    {

        switch (type)
        {
            case TICKET: return ticketEnabled;
            case COMLINK: return comlinkEnabled;

            // Every type other than TICKET and COMLINK is looked up within the given mode.
            default:
                switch (mode)
                {
                    case OCM:
                        switch (type)
                        {
                            case HTTP:              return ocmThroughput;
                            case FTP:               return ocmFtp;
                            case WEB:               return ocmWeb;
                            case VIDEO_STREAMING:   return ocmVideo;
                            case SHOOTER:           return ocmMscore;
                            case UDP_SHOOTER:       return ocmShooterUdp;
                            case SCORING:           return ocmScoring;
                            case COVERAGE:          return ocmFieldTests;
                            case VOICE:             return ocmVoice;
                            // Chained tests count as available in OCM when any OCM step flag is
                            // set. ocmFieldTests does not count.
                            case CHAINED_TEST:      return ocmThroughput || ocmFtp || ocmWeb || ocmVideo || ocmMscore || ocmShooterUdp || ocmScoring || ocmVoice || ocmPing;
                        }
                        // Any OCM type that is not listed above returns false, for example NETSTAT
                        // or PING.
                        return false;

                    case SSM:
                        switch (type)
                        {
                            case HTTP:              return ssmThroughput;
                            case FTP:               return ssmFtp;
                            case WEB:               return ssmWeb;
                            case VIDEO_STREAMING:   return ssmVideo;
                            case PING:              return ssmPing;
                            case SHOOTER:           return ssmMscore;
                            case SCORING:           return ssmScoring;
                            case COVERAGE:          return ssmCoverage;
                            case VOICE:             return ssmVoice;
                            // The SSM CHAINED_TEST result does include ssmCoverage, because
                            // Coveragetest steps are read from SSM scenarios.
                            case CHAINED_TEST:      return ssmThroughput || ssmFtp || ssmWeb || ssmVideo || ssmMscore || ssmScoring || ssmCoverage || ssmVoice || ssmPing;
                        }
                        // Any SSM type that is not listed above returns false, for example
                        // UDP_SHOOTER.
                        return false;

                    case SLM:
                        switch (type)
                        {
                            case COVERAGE:          return slmCoverage;
                            case VOICE:             return slmVoice;
                            case NETSTAT:           return slmNetstat;
                            case APPLICATION:       return slmApplication;
                            case APPLICATIONS_STATISTICS: return slmApplicationStatistics;
                            case CONNECTION:        return slmPdp;
                            case TBM_BEARER:        return tbmBearer;
                            case TBM_BEARER_AGG:    return tbmBearerAgg;
                            case TBM_BATTERY:       return tbmBattery;
                        }
                        // Any SLM type that is not listed above returns false, for example HTTP.
                        return false;
                }
        }
        // Reached only when the mode is none of OCM, SSM or SLM.
        return false;
    }

    /**
     * The readers write separate groups of fields, so their order does not change the flags. If
     * one reader throws, the readers after it do not run.
     */
    public ConfigFeatureFlags(Configuration config) {

        readOcmChainedTests(config);
        readSsmChainedTests(config);
        readSlmConfig(config);
        readTicketAndComlink(config);
        readFieldTests(config);
    }
}
