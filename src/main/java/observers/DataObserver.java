package observers;

/**
 * Receives the data events that DataObservable relays to its registered observers.
 */
public interface DataObserver {

    void onEvent(int eventId, String... tags);

    void onEventWithCode(int eventId, int code, String... tags);
}
