package observers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The one registry of data observers (screens register while shown). Registering an observer
 * twice, or unregistering one that is not registered, throws IllegalStateException, which the
 * screens' helpers swallow.
 */
public final class DataObservable {

    private static final DataObservable INSTANCE = new DataObservable();

    private final Set<DataObserver> observers = new LinkedHashSet<>();

    private DataObservable() {
    }

    public static DataObservable getInstance() {
        return INSTANCE;
    }

    public synchronized void registerObserver(DataObserver observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        if (!observers.add(observer)) {
            throw new IllegalStateException("Observer " + observer + " is already registered.");
        }
    }

    public synchronized void unregisterObserver(DataObserver observer) {
        if (!observers.remove(observer)) {
            throw new IllegalStateException("Observer " + observer + " was not registered.");
        }
    }

    /** Relays an event to the observers registered when it is sent. */
    public void notifyEvent(int eventId, String... tags) {
        List<DataObserver> current;
        synchronized (this) {
            current = new ArrayList<>(observers);
        }
        for (DataObserver observer : current) {
            observer.onEvent(eventId, tags);
        }
    }
}
