package app.monitor;

import android.content.Context;

/**
 * The agent's cache databases, which DatabaseRegistry opens once for the process: the KPI results
 * (kpis.db, through KpiDatabaseHelper) and the comlink messages (messages.db, through
 * MessageDatabase), the scheduled tasks (task_manager.db, TaskDatabaseHelper) and the technical
 * records (technicals.db, TechnicalDatabaseHelper). Unlike the cube databases, they need no cube
 * listener.
 */
public class CacheDatabase {
    private final KpiDatabaseHelper kpiDatabaseHelper;
    private final MessageDatabase messageStore;
    private final TaskDatabaseHelper taskDatabase;
    private final TechnicalDatabaseHelper technicalDatabase;

    public CacheDatabase(Context context) {
        this.kpiDatabaseHelper = new KpiDatabaseHelper(context);
        this.messageStore = new MessageDatabase(context);
        this.taskDatabase = new TaskDatabaseHelper(context);
        this.technicalDatabase = new TechnicalDatabaseHelper(context);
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

    /** task_manager.db, which the kernel's TaskManager takes. */
    public TaskDatabaseHelper getDatabase() {
        return taskDatabase;
    }

    /** technicals.db, whose DAOs TechnicalDao takes. */
    public TechnicalDatabaseHelper getDaoProvider() {
        return technicalDatabase;
    }
}
