package app.monitor;

/**
 * The process's one channel of results: the results manager hands each KPI it keeps to it, and
 * the alerting manager, observing it, counts them. Each KPI handed on reaches every observer.
 */
public class ClockProvider extends ObservableModel {
    private static final ClockProvider INSTANCE = new ClockProvider();

    public static ClockProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
