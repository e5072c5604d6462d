package app.monitor;

import android.os.Bundle;

import com.v3d.equalcore.internal.kpi.EQKpiBase;

/**
 * Where the voice providers put a finished call's KPI: handed to the kernel as a result, which
 * spools and then saves it (KpiDispatcher), as the other measurements post theirs.
 */
public class KpiStore {

    public void save(EQKpiBase kpi, ManagerRegistry registry) {
        Bundle params = new Bundle();
        params.putSerializable("isResult", true);
        KpiDispatcher.postEnvelope(new BootMessage(kpi, params), registry);
    }
}
