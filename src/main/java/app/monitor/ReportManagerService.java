/*
 * ContextualTask subclass that only forwards its context, factory and listener to the parent
 * constructor and adds no behavior.
 */
package app.monitor;

import android.content.Context;

public class ReportManagerService extends ContextualTask {

    public ReportManagerService(Context context, MessageFactory factory, ServiceListener listener) {
        super(context, factory, listener);
    }
}
