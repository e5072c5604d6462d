/*
 * Stores samples that can be flushed, reset, or read between two times.
 */
package app.monitor;

import java.util.ArrayList;

public interface SampleStore {

    void flush();

    ArrayList getSamples(long time0, long time1);

    void reset();

    interface Range {
        long getStart();

        long getEnd();
    }
}
