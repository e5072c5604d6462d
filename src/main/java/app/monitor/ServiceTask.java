package app.monitor;

import android.content.Context;

/**
 * A {@link ContextualTask} bound to a {@link Context}.
 */
public class ServiceTask extends ContextualTask {
    /**
     * Adds nothing; all three arguments go straight to ContextualTask.
     */
    public ServiceTask(Context service, MessageFactory mf, ServiceListener sl) {
        super(service, mf, sl);
    }
}
