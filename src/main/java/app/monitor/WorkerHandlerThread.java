/*
 * A named Android HandlerThread that adds nothing to its superclass.
 */
package app.monitor;

import android.os.HandlerThread;

public class WorkerHandlerThread extends HandlerThread {
    public WorkerHandlerThread(String name) {
        super(name);
    }
}
