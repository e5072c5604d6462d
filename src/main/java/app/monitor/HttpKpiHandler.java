/*
 * Base Android Handler that passes HTTP KPI results and parts to subclass callbacks. postResult
 * queues the delivery on the handler's looper, so processResult runs on that thread, while
 * handlePart calls processPart directly on the caller's thread.
 */
package app.monitor;

import android.os.Handler;
import android.os.Looper;

import com.v3d.equalcore.internal.kpi.part.EQHttpKpiPart;
import com.v3d.equalcore.internal.kpi.rawdata.EQHttpRawData;

public abstract class HttpKpiHandler extends Handler {
    public abstract void processResult(int errorCode, int resultCode, EQHttpRawData rawData);
    public abstract void processPart(EQHttpKpiPart part);

    private void deliverResult(int errorCode, int resultCode, EQHttpRawData data) {
        processResult(errorCode, resultCode, data);
    }

    public void handlePart(EQHttpKpiPart part) {
        processPart(part);
    }

    public HttpKpiHandler(Looper looper) {
        super(looper);
    }

    public void postResult(final int errorCode, final int resultCode, final EQHttpRawData eQHttpRawData) {
        post(() -> HttpKpiHandler.this.deliverResult(errorCode, resultCode, eQHttpRawData));
    }
}
