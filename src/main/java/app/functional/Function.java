package app.functional;

import java.io.IOException;

/**
 * A one-argument step that Repeater applies again and again; it may fail on I/O.
 */
public interface Function {
    Object apply(Object x) throws IOException;
}
