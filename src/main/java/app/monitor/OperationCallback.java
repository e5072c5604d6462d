/*
 * Receives an operation's outcome: success, a wrapped detail or a coded error.
 */
package app.monitor;

import app.exception.CodedException;
import app.exception.CodedWrappedException;

public interface OperationCallback {

    void onSuccess();

    void onDetail(CodedWrappedException detail);

    void onError(CodedException error);

}
