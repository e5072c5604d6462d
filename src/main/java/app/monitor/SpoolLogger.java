package app.monitor;

import app.exception.CodedException;
import app.exception.CodedWrappedException;
import logging.Log2;

/**
 * Asks the spooler to send what it holds (the local server does once a shooter test through it
 * ended well); the send's end is only logged.
 */
class SpoolLogger implements KpiSendListener {

    private final KpiSpooler spooler;

    SpoolLogger(KpiSpooler spooler) {
        this.spooler = spooler;
    }

    void requestSpool() {
        spooler.sendAllKpis2(this);
    }

    @Override
    public void onSuccess() {
        Log2.verbose("V3D-EQ-SPOOLER", "KPIs sent");
    }

    @Override
    public void onNoDataToSend() {
        Log2.verbose("V3D-EQ-SPOOLER", "No KPI to send");
    }

    @Override
    public void onFailure(CodedException exception) {
        Log2.verbose("V3D-EQ-SPOOLER", "KPIs not sent (" + exception + ")");
    }

    @Override
    public void onWrappedFailure(CodedWrappedException exception) {
        Log2.verbose("V3D-EQ-SPOOLER", "KPIs not sent (" + exception + ")");
    }
}
