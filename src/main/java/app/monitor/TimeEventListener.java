/*
 * Receives either a coded wrapped exception or a long timestamp.
 */
package app.monitor;

import app.exception.CodedWrappedException;

public interface TimeEventListener {
    void onEvent(CodedWrappedException exception);

    void onTime(long ts);
}
