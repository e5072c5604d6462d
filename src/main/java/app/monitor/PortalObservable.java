package app.monitor;

/**
 * The process's channel of configuration changes from the portal: the kernel's configuration
 * manager observes it while the kernel runs, and each change handed on reaches every observer.
 */
public class PortalObservable extends ObservableModel {
    private static final PortalObservable INSTANCE = new PortalObservable();

    public static PortalObservable getInstance() {
        return INSTANCE;
    }

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
