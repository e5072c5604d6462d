/*
 * Dispatches timeout messages on the looper given at construction. scheduleTimeout posts a
 * MESSAGE_TIMEOUT message carrying a SurveyRequest, and handleMessage passes that request to the
 * subclass's onTimeout. Messages with any other what code are ignored.
 */
package survey;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class TimeoutHandler extends Handler {

    /**
     * The only what code handleMessage acts on.
     */
    static final int MESSAGE_TIMEOUT = 10;

    TimeoutHandler(Looper looper)
    {
        super(looper);
    }

    public void scheduleTimeout(SurveyRequest surveyRequest)
    {
        // Sent with no delay, so any waiting must happen before this call.
        sendMessage(obtainMessage(MESSAGE_TIMEOUT, surveyRequest));
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what)
        {
            case MESSAGE_TIMEOUT:
                onTimeout((SurveyRequest)msg.obj);
            break;
            default:
                return;
        }
    }

    public abstract void onTimeout(SurveyRequest surveyRequest);
}
