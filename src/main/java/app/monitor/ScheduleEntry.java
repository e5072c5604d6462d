package app.monitor;

/**
 * One period of the monitoring schedule the server configures (ConfigMapper2 keeps them in the
 * schedule's ItemSet, in server order): its day of the week and its "HH:mm" start and end.
 */
public class ScheduleEntry {
    private final int weekday;
    private final String start;
    private final String end;

    public ScheduleEntry(int weekday, String start, String end) {
        this.weekday = weekday;
        this.start = start;
        this.end = end;
    }
}
