package app.monitor;

import app.exception.CodedException;
import app.exception.CodedWrappedException;
import logging.Log2;

/**
 * Asks the spooler to send the KPIs it holds, as the local server does after a shooter test it
 * ran; the outcome is only logged.
 */
class SpoolLogger {
    private static final String TAG = "V3D-EQ-MANAGER";
    private final KpiSpooler spooler;

    SpoolLogger(KpiSpooler spooler) {
        this.spooler = spooler;
    }

    void requestSpool() {
        spooler.sendAllKpis(new KpiSendListener() {
            @Override
            public void onWrappedFailure(CodedWrappedException exception) {
                Log2.verbose(TAG, "send KPIs onFailed() : " + exception);
            }

            @Override
            public void onFailure(CodedException exception) {
                Log2.verbose(TAG, "send KPIs onFailed() : " + exception);
            }

            @Override
            public void onSuccess() {
                Log2.verbose(TAG, "send KPIs onSuccess()");
            }

            @Override
            public void onNoDataToSend() {
                Log2.verbose(TAG, "send KPIs onNoDataToSend()");
            }
        });
    }
}
