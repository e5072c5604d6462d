package app.monitor;

import java.util.List;

/**
 * Stores entries in the given cube, split by its "DATE" dimension.
 */
public class DateKeyHelper {
    private final CallbackHost storage;

    public DateKeyHelper(CallbackHost storage) {
        this.storage = storage;
    }

    public void putDate(SignalInput date) {
        storage.storeRecord(date, "DATE");
    }

    /**
     * Stores each entry of the list; true when there was any.
     */
    public boolean containsDate(List list) {
        for (Object entry : list) {
            storage.storeRecord((SignalInput) entry, "DATE");
        }
        return !list.isEmpty();
    }
}
