package app.monitor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its owner weakly and hands each message to it; a message that comes after
 * the owner is gone is dropped.
 */
public abstract class HandlerBase<T> extends Handler {

    private final WeakReference<T> owner;

    public HandlerBase(T owner, Looper looper) {
        super(looper);
        this.owner = new WeakReference<>(owner);
    }

    public T getOwner() {
        return owner.get();
    }

    @Override
    public final void handleMessage(Message msg) {
        T current = owner.get();
        if (current != null) {
            dispatchMessage(current, msg);
        }
    }

    protected abstract void dispatchMessage(T owner, Message msg);
}
