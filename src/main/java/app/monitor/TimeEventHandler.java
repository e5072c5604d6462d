/*
 * Queues time and error notifications as handler messages and passes them to a TimeEventListener
 * when they are dispatched. Code 10 carries a Long timestamp for onTime, and code 20 carries a
 * CodedWrappedException for onEvent.
 */
package app.monitor;

import android.os.Looper;
import android.os.Message;

import app.exception.CodedWrappedException;

/**
 * Handle handler events
 *
 */
public class TimeEventHandler extends ListenerHandler {

    public TimeEventHandler(TimeEventListener baseListener, Looper looper) {
        super(baseListener, looper);
    }

    @Override
    protected void dispatchMessage(Object wrappedListener, Message message) {
        TimeEventListener timeEventListener = (TimeEventListener) wrappedListener;
        // The cast gives the argument the static type TimeEventListener, so this calls the
        // overload below instead of recursing into itself.
        this.dispatchMessage(timeEventListener, message);
    }

    public void postTimestamp(long timestamp) {
        this.sendMessage(this.obtainMessage(10, timestamp));
    }

    protected void dispatchMessage(TimeEventListener listener, Message msg) {
        switch (msg.what) {
            case 10:
                listener.onTime((Long) msg.obj);
                break;
            case 20:
                listener.onEvent((CodedWrappedException) msg.obj);
                break;
            // Messages with any other code are ignored.
            default:
        }
    }

    public void postEvent(CodedWrappedException exception) {
        this.sendMessage(this.obtainMessage(20, exception));
    }
}
