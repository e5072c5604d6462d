package app.callbacks;

import java.util.List;

/**
 * A callback for when a data list gets delivered.
 */
public interface ListCallback {
    /**
     * On list ready.
     *
     * @param data the data
     */
    void onListReady(List data);
}
