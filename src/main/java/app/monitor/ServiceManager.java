/*
 * ContextualTask subclass that passes its context, factory and listener to the parent constructor
 * and adds nothing else.
 */
package app.monitor;

import android.content.Context;

public class ServiceManager extends ContextualTask {

    public ServiceManager(Context context, MessageFactory factory, ServiceListener listener) {
        super(context, factory, listener);
    }
}
