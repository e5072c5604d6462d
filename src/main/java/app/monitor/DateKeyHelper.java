package app.monitor;

import store.KeyedStore;

import java.util.List;

/**
 * Stores and checks date entries in the given store, always under the "DATE" key.
 */
public class DateKeyHelper {
    private final KeyedStore storage;

    public DateKeyHelper(KeyedStore storage) {
        this.storage = storage;
    }

    public void putDate(DateEntry date) {
        storage.putEntry(date, "DATE");
    }

    public boolean containsDate(List list) {
        return storage.containsEntries(list, "DATE");
    }
}
