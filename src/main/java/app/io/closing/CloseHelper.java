/*
 * Hands an AutoCloseable to a helper; when an earlier failure is given, any throwable from that
 * call is attached to it as suppressed instead of escaping.
 */
package app.io.closing;

import i00.ExceptionsKt;

public abstract class CloseHelper {

    public static void closeWithSuppressed(AutoCloseable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }

        // A null closeable returns at once, and with no earlier failure a throwable from the
        // helper reaches the caller.
        if (cause == null) {
            androidx.documentfile.provider.a_2.a(closeable);
            return;
        }

        try {
            androidx.documentfile.provider.a_2.a(closeable);
        } catch (Throwable closeException) {
            ExceptionsKt.addSuppressed(cause, closeException);
        }
    }
}
