/*
 * Converts between ComlinkSettings and RetryTask in both directions. The forward direction builds
 * scheduling criteria from the settings' interval, and a zero or negative interval yields a
 * default RetryTask instead.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

public class ComlinkConfigMapper
{
    public RetryTask toTaskConfig(ComlinkSettings comlinkSetting)
    {
        RetryTask specs;
        if (comlinkSetting.getInterval() > 0 )
        {
            ScheduleCriteria mCriteria = new ScheduleCriteria();

            // The interval is treated as seconds and the latency as milliseconds, e.g. 300 becomes
            // 300000; an interval above 2147483 overflows the int product.
            int mMinLatency = comlinkSetting.getInterval()*1000;

            mCriteria.setMinimumLatency(mMinLatency);
            mCriteria.setIsExactTimeRequired(false);
            mCriteria.setRequiredNetworkType(1);

            specs = new RetryTask (comlinkSetting.isEnabled()
                , comlinkSetting.isSurveyEnabled()
                , comlinkSetting.getInterval()
                , comlinkSetting.isDataEnabled()
                , comlinkSetting.getRoamingMode()
                , mCriteria);
        }
        else
        {
            specs = new RetryTask();
        }

        return specs;
    }

    public ComlinkSettings toComlinkConfig(RetryTask taskConfig)
    {
        // RetryTask getters are passed by position, so their order must follow the ComlinkSettings
        // constructor's parameter order.
        ComlinkSettings specs = new ComlinkSettings(taskConfig.isEnabled()
                , taskConfig.isExact()
                , taskConfig.getPriority()
                , taskConfig.isRepeating()
                , taskConfig.getRoamingMode());

        return specs;
    }
}
