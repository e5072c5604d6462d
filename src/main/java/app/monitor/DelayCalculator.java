package app.monitor;

public class DelayCalculator {
    /**
     * Limit 1 gives the counter in seconds, e.g. 30 gives 30000 ms. Limit 2 gives the time until
     * the next day starts. Any other limit gives 0.
     */
    public long computeDelay(ScheduledTask task) {
        switch (task.getLimit()) {
            case 1: {
                return task.getCounter() * 1000L;
            }
            case 2: {
                long nextDayStart = TimeUtils.startOfDay(System.currentTimeMillis()) + 86400000L;
                return nextDayStart - System.currentTimeMillis();
            }
        }
        return 0;
    }
}
