/*
 * Abstract context-bound base class. It keeps a MessageFactory as protected settings for
 * subclasses and a private ServiceListener reference, both set once in the constructor.
 */
package app.monitor;

import android.content.Context;

public abstract class AbstractSettingsTask extends ContextHolder {
    protected MessageFactory settings;
    private ServiceListener store;

    public AbstractSettingsTask(Context context, MessageFactory messageFactory, ServiceListener serviceListener) {
        super(context);
        this.settings = messageFactory;
        this.store = serviceListener;
    }
}
