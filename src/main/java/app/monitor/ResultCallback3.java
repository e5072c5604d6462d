/*
 * Receives completion, a wrapped detail or a coded error.
 */
package app.monitor;

import app.exception.CodedException;
import app.exception.CodedWrappedException;

public interface ResultCallback3 {

    void onDone();

    void onDetail(CodedWrappedException detail);

    void onError(CodedException error);
}
