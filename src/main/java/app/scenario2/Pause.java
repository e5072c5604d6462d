package app.scenario2;

import com.v3d.android.library.core.configuration.RoamingMode;

/**
 * The pause a chained scenario in spool mode 1 (OcmChainedtestScenario.SPOOLER_MODE_SEND_AFTER_STEP)
 * gets after its test steps, before a trailing null-service step; the mappers drop it again when
 * the user allows location (SettingsController.isLocationAllowed). It is a pause step as a
 * configured pause is, run by PauseStepExecutor. Its length is 0 (the spool mode carries no
 * period), so the pause ends at the runner's first tick, one second on.
 */
public class Pause extends NullServiceTestConfig {

    public Pause(RoamingMode roamingMode) {
        super(0, roamingMode);
    }
}
