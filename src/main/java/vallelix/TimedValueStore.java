package vallelix;

import java.io.IOException;

import app.monitor.JsonFileStore;
import app.monitor.TimedValue;
import logging.Log2;

/**
 * The last usage sample the app usage handler took, kept in its JSON file so that the next trigger
 * after a restart still counts from it: put replaces it, getLast reads it back (null when there is
 * none or it cannot be read), clear drops it.
 */
public class TimedValueStore {

    private final JsonFileStore file;

    public TimedValueStore(JsonFileStore file) {
        this.file = file;
    }

    public void put(TimedValue value) {
        try {
            file.save(value);
        } catch (IOException e) {
            Log2.warning("V3D-APP-STATS", "Failed to persist the last usage sample (" + e + ")");
        }
    }

    public TimedValue getLast() {
        return (TimedValue) file.load(TimedValue.class);
    }

    public void clear() {
        file.delete();
    }
}
