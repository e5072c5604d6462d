package app.monitor;

import android.content.Context;

/**
 * The agent's cache databases, which DatabaseRegistry opens once for the process: the KPI results
 * (kpis.db, through KpiDatabaseHelper) and the comlink messages (messages.db, through
 * MessageDatabase). Unlike the cube databases, they need no cube listener.
 */
public class CacheDatabase {
    private final KpiDatabaseHelper kpiDatabaseHelper;
    private final MessageDatabase messageStore;

    public CacheDatabase(Context context) {
        this.kpiDatabaseHelper = new KpiDatabaseHelper(context);
        this.messageStore = new MessageDatabase(context);
    }

    /** The helper DatabaseRegistry opens at construction: kpis.db's. */
    public KpiDatabaseHelper getHelper() {
        return kpiDatabaseHelper;
    }

    public KpiDatabaseHelper getKpiDatabaseHelper() {
        return kpiDatabaseHelper;
    }

    public MessageDatabase getMessageStore() {
        return messageStore;
    }
}
