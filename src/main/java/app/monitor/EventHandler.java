/*
 * Routes alarm events to one AlarmCallback through message codes. sendTimestamp queues code 10
 * with a Long timestamp, and sendEvent queues code 20 with a CodedWrappedException.
 * dispatchMessage casts the stored listener to AlarmCallback and hands the message to
 * handleMessage. That method calls onAlarmScheduled, onAlarmError or onAlarmFired for codes 10, 20
 * and 30, and ignores any other code.
 */
package app.monitor;

import android.os.Looper;
import android.os.Message;

import app.exception.CodedWrappedException;

public class EventHandler extends ListenerHandler {

    public EventHandler(AlarmCallback alarmCallback, Looper looper) {
        super(alarmCallback, looper);
    }

    @Override
    protected void dispatchMessage(Object alarmCallback, Message msg) {
        handleMessage((AlarmCallback)alarmCallback, msg);
    }

    public void sendTimestamp(long timestamp) {
        sendMessage(obtainMessage(10, Long.valueOf(timestamp)));
    }

    /**
     * obj is cast according to the code, so a non-null obj of the wrong type, such as a String
     * under code 10, throws ClassCastException.
     */
    protected void handleMessage(AlarmCallback alarmCallback, Message msg) {
        switch (msg.what) {
            case 10:
                alarmCallback.onAlarmScheduled((Long)msg.obj);
                break;

            case 20:
                alarmCallback.onAlarmError((CodedWrappedException)msg.obj);
                break;

            case 30:
                alarmCallback.onAlarmFired();
                break;
            default:

                break;
        }
    }

    public void sendEvent(CodedWrappedException exception) {
        sendMessage(obtainMessage(20, exception));
    }
}
