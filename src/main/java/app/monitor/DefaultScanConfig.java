/*
 * A ConfigFetchTaskConfig subclass whose readiness check is fixed. It declares no fields of its
 * own, so every stored value lives in the parent.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.equalcore.internal.task.ScheduleCriteria;

import java.net.URL;
import java.util.List;

import measurement.NodeRole;

/**
 * Always reports isReady() as false, whichever constructor built it. The long constructor only
 * forwards its arguments to ConfigFetchTaskConfig.
 */
public class DefaultScanConfig extends ConfigFetchTaskConfig {

    /**
     * The no-argument form leaves each inherited value at whatever the parent's no-argument
     * constructor sets.
     */
    public DefaultScanConfig() {
    }

    @Override
    public boolean isReady() {
        // The constant ignores every value passed to the long constructor, so even a fully
        // supplied URL and transition list still reads as not ready.
        return false;
    }

    public DefaultScanConfig(boolean pUnlimitedTaskMax, int pUnlimitedTaskPeriodicity, String pFirstQuestionId, URL pUrl, List pTransitions, long pVersion, int pTimeout, int pGpsMode, boolean pGpsMandatory, boolean pFineloc, boolean pWifiLocationEnable, int pWifiTimeBetweenTwoScan, NodeRole pClusterStatus, RoamingMode pRoamingModeAllowed, int pLicenseDuration, ScheduleCriteria pScheduleCriteria) {
        super(pUnlimitedTaskMax, pUnlimitedTaskPeriodicity, pFirstQuestionId, pUrl, pTransitions, pVersion, pTimeout, pGpsMode, pGpsMandatory, pFineloc, pWifiLocationEnable, pWifiTimeBetweenTwoScan, pClusterStatus, pRoamingModeAllowed, pLicenseDuration, pScheduleCriteria);
    }
}
