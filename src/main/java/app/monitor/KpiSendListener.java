package app.monitor;

import app.exception.CodedException;
import app.exception.CodedWrappedException;

/**
 * Told how a send of the spooled KPIs ended: sent, nothing to send, or failed (a coded error, such
 * as a send the permissions refuse, or a wrapped one, such as the portal's).
 */
public interface KpiSendListener {

    void onSuccess();

    void onNoDataToSend();

    void onFailure(CodedException exception);

    void onWrappedFailure(CodedWrappedException exception);
}
