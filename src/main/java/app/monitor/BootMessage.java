package app.monitor;

import android.os.Bundle;

/**
 * A KPI handed to KpiDispatcher.postEnvelope with its parameters ("isResult",
 * "isSpoolerEnabled"): spooled, then saved when it is a result.
 */
public class BootMessage extends ParameterizedEvent {

    public BootMessage(Object kpi) {
        super(kpi);
    }

    public BootMessage(Object kpi, Bundle params) {
        super(kpi, params);
    }
}
