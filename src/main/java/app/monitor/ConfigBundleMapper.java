/*
 * Turns a server configuration plus local settings into a ConfigBundle of three parts: battery
 * protection, roaming rule and schedule. With no configuration, or when advertising is not
 * allowed, defaults are used instead, and only the roaming mode still depends on settings
 * readiness.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.equalcore.internal.configuration.server.model.Period;
import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;

import java.util.ArrayList;

public class ConfigBundleMapper {
    public ConfigBundle buildConfig(ServerConfiguration configuration, SettingsController settingsController){
        // Both conditions must hold to use server values, so a null configuration with advertising
        // allowed still takes the default branch.
        if(configuration!=null && settingsController.isAdvertisingAllowed()){
            ListenerSettings batteryTracker = new ListenerSettings(configuration.getConfiguration().getBatteryProtection().isEnable(),
                configuration.getConfiguration().getBatteryProtection().getThreshold(),
                configuration.getConfiguration().getBatteryProtection().isRestartoncharge());

            // If settings are not ready, roaming is forced OFF even when the server specifies a
            // mode.
            RoamingMode roamingMode = settingsController.isReady() ? configuration.getConfiguration().getDataCollect().getRoamingMode() : RoamingMode.OFF;
            RoamingRuleConfig roamingTracker = new RoamingRuleConfig(roamingMode);

            ArrayList<MonitoringSchedule> scheduledPeriodList = new ArrayList<>();
            // One MonitoringSchedule per server period, kept in server order.
            for (Period period : configuration.getConfiguration().getScheduling().getPeriod()) {
                scheduledPeriodList.add(new MonitoringSchedule(period.getWeekday(), period.getStart(), period.getEnd()));
            }

            ItemSet scheduleTracker = new ItemSet(configuration.getConfiguration().getScheduling().isEnabled(),
                    scheduledPeriodList);

            return new ConfigBundle(batteryTracker, roamingTracker, scheduleTracker);
        }else{
            // Default branch: roaming becomes WIFI_ONLY when settings are ready and OFF otherwise,
            // while battery and schedule use their no-argument constructors.
            return new ConfigBundle(new ListenerSettings(), new RoamingRuleConfig(settingsController.isReady() ?
                    RoamingMode.WIFI_ONLY : RoamingMode.OFF), new ItemSet());
        }
    }
}
