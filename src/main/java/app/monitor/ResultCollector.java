package app.monitor;

import java.util.Observer;

/**
 * Collects the agent's results: while started, hands each result the results channel
 * (ClockProvider) carries to its observer.
 */
public class ResultCollector {
    private Observer observer;

    public void start(Observer observer) {
        stop();
        this.observer = observer;
        ClockProvider.getInstance().addObserver(observer);
    }

    public void stop() {
        if (observer != null) {
            ClockProvider.getInstance().deleteObserver(observer);
            observer = null;
        }
    }
}
