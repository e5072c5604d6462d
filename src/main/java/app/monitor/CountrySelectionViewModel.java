package app.monitor;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The agent's last record of each event, one store in the process: KpiProviderHost keeps each
 * event it dispatches here, so that a listener registered later gets the latest at once, and the
 * activity provider reads its last activity back.
 */
public class CountrySelectionViewModel {
    private static final CountrySelectionViewModel INSTANCE = new CountrySelectionViewModel();

    private final ConcurrentHashMap<Object, KpiSnapshotRecord> records = new ConcurrentHashMap<>();

    public static CountrySelectionViewModel getInstance() {
        return INSTANCE;
    }

    public void put(Object event, KpiSnapshotRecord record) {
        records.put(event, record);
    }

    public KpiSnapshotRecord get(Object event) {
        return records.get(event);
    }
}
