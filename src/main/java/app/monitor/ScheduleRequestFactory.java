/*
 * Turns a RatProbeConfig into a RatAlarmTaskConfig and attaches exact, doze-permitted schedule
 * criteria whenever the interval is positive.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

public class ScheduleRequestFactory extends Injector {

  public RatAlarmTaskConfig buildSchedule(RatProbeConfig config) {

    // An interval of zero or less returns a default config with no criteria.
    if (config.getInterval() > 0) {

      // Create criteria
      ScheduleCriteria criteria = new ScheduleCriteria();
      // The start is 86,400,000 ms (24 hours) after what TimeUtils.startOfDay returns for the
      // current time.
      criteria.setStartTimestamp(TimeUtils.startOfDay(System.currentTimeMillis()) + 86400000L);
      criteria.setIsExactTimeRequired(true);
      criteria.setDozeAuthorized(true);
      criteria.setRequiredNetworkType(0);

      return new RatAlarmTaskConfig(
          config.isEnabled(),
          2,
          config.getExtras(),
          config.getInterval(),
          config.getSampler(),
          config.getRank(),
          config.getMode(),
          criteria);
    } else {
      return new RatAlarmTaskConfig();
    }
  }
}
