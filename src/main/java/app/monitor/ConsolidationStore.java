/*
 * Persists one timestamp, the last consolidation time, in an app-private shared-preferences file
 * (mode 0). getLastConsolidationTime returns -1 until a value has been stored.
 */
package app.monitor;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsolidationStore {
    public static final String KPI_LAST_CONSOLIDATION = "com.v3d.equalcore.LAST_KPI_CONSOLIDATION";
    private final SharedPreferences prefs;

    public ConsolidationStore(Context context) {
        this.prefs = context.getSharedPreferences("com.v3d.equalcore.ApplicationStatistics", 0);
    }

    public long getLastConsolidationTime() {
        return this.prefs.getLong(KPI_LAST_CONSOLIDATION, -1);
    }

    public void setLastConsolidationTime(long time) {
        // apply writes to disk asynchronously, but the new value can be read back at once.
        this.prefs.edit().putLong(KPI_LAST_CONSOLIDATION, time).apply();
    }
}
