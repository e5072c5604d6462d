/*
 * Reports how an operation ended: success, or a coded wrapped error.
 */
package app.monitor;

import app.exception.CodedWrappedException;

public interface CompletionListener {
    void onError(CodedWrappedException codedWrappedException);

    void onSuccess();
}
