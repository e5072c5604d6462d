package app.monitor;

public class DelayCalculator {
    /**
     * Limit 1 gives the counter in seconds, e.g. 30 gives 30000 ms. Limit 2 gives the time until
     * the next day starts. Any other limit gives 0.
     */
    public long computeDelay(ScheduledTask task) {
        return computeDelay(task.getLimit(), task.getCounter());
    }

    /**
     * The same for an alarm type and an interval in seconds, as the time-based monitoring tasks
     * hold them.
     */
    public long computeDelay(int alarmType, int interval) {
        switch (alarmType) {
            case 1: {
                return interval * 1000L;
            }
            case 2: {
                long nextDayStart = TimeUtils.startOfDay(System.currentTimeMillis()) + 86400000L;
                return nextDayStart - System.currentTimeMillis();
            }
        }
        return 0;
    }
}
