package app.monitor;

/**
 * One weekly period of the monitoring schedule that AlarmGuard arms: its day of the week
 * (Calendar.DAY_OF_WEEK, 1 = Sunday) and its "HH:mm" start and stop times.
 */
public class MonitoringSchedule {
    private final int date;
    private final String startTime;
    private final String stopTime;

    public MonitoringSchedule(int date, String startTime, String stopTime) {
        this.date = date;
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    public int getDate() {
        return date;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }
}
