package app.monitor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands a rule's protection change (255 on, 266 off) to its callback on the main looper: the
 * callback may veto it (isProcessorReady), else it is told (onProcessorStarted). A change not yet
 * handed on can be taken back with removeEvent.
 */
public final class EngineEventDispatcher {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private EngineEventDispatcher() {
    }

    public static void postEvent(final BaseGuardRule rule, final int action) {
        Message message = Message.obtain(handler, new Runnable() {
            @Override
            public void run() {
                if (rule.getCallback().isProcessorReady(rule, action)) {
                    rule.getCallback().onProcessorStarted(rule, action);
                }
            }
        });
        message.what = action;
        message.obj = rule;
        handler.sendMessage(message);
    }

    public static void removeEvent(BaseGuardRule rule, int action) {
        handler.removeMessages(action, rule);
    }
}
