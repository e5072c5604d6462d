/*
 * Base for tasks that need an Android Context plus a message factory and a service listener, which
 * subclasses reach through protected fields.
 */
package app.monitor;

import android.content.Context;

public abstract class ContextualTask extends ContextHolder {
    protected MessageFactory callback;
    protected ServiceListener dispatcher;

    public ContextualTask(Context ctx, MessageFactory callback,
                          ServiceListener service) {
        super(ctx);

        this.callback = callback;
        this.dispatcher = service;
    }
}
