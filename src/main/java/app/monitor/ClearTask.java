/*
 * Executable that calls deleteData on the AppVolumeStore with the limit fixed at construction and
 * always returns an empty list.
 */
package app.monitor;

import java.util.ArrayList;

public class ClearTask implements Executable {

    private final AppVolumeStore store;
    private final int limit;

    public ClearTask(AppVolumeStore store, int limit) {
        this.store = store;
        this.limit = limit;
    }

    @Override
    public ArrayList execute() {
        this.store.deleteData(this.limit);
        return new ArrayList();
    }
}
