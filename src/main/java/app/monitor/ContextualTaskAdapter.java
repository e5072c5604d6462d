/*
 * Concrete ContextualTask that hands its context, message factory and listener straight to the
 * parent.
 */
package app.monitor;

import android.content.Context;

public class ContextualTaskAdapter extends ContextualTask {
    public ContextualTaskAdapter(Context context, MessageFactory handlerFactory, ServiceListener service) {
        super(context, handlerFactory, service);
    }
}
