package app.monitor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A handler on a looper that hands each message to its subclass together with the listener it
 * was built for.
 */
public abstract class ListenerHandler extends Handler {

    private final Object listener;

    public ListenerHandler(Object listener, Looper looper) {
        super(looper);
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        dispatchMessage(listener, msg);
    }

    protected abstract void dispatchMessage(Object listener, Message msg);
}
