package app.monitor;

import android.content.Context;

import com.v3d.equalcore.internal.kpi.base.EQTbmKpi;

/**
 * The time-based monitoring KPI a SIM's session has open, kept under the session's name (for
 * example "TBM_DAT_0") in the agent's files, so that a session goes on after a restart.
 */
public class TbmKpiStore {
    private final Context context;
    private final String name;
    private EQTbmKpi current;
    private boolean loaded;

    public TbmKpiStore(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /**
     * The open KPI, read from its file the first time; null when there is none.
     */
    public synchronized EQTbmKpi getCurrent() {
        if (!loaded) {
            loaded = true;
            Object stored = FileStore.exists(context, name) ? FileStore.read(context, name) : null;
            current = stored instanceof EQTbmKpi ? (EQTbmKpi) stored : null;
        }
        return current;
    }

    public synchronized void setCurrent(EQTbmKpi kpi) {
        current = kpi;
        loaded = true;
        FileStore.write(context, name, kpi);
    }

    /**
     * Forgets the open KPI, in memory and in its file.
     */
    public synchronized void reset() {
        current = null;
        loaded = true;
        FileStore.delete(context, name);
    }
}
