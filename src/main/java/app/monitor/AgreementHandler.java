/*
 * Queues agreement results as messages on the given looper and later hands each one to an
 * AgreementListener. What 10 carries a URL and a unique id as a Pair. What 20 carries an
 * exception, and only the exception's runtime type picks which listener method is called.
 */
package app.monitor;

import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import exceptions.ConsumerException;
import exceptions.SurveyException;

import java.net.URL;

import logging.Log2;

class AgreementHandler extends ListenerHandler {
    public AgreementHandler(AgreementListener callback, Looper mLooper) {
        super(callback, mLooper);
    }

    @Override
    public void handleMessage(Object obj, Message message) {
        // The listener arrives as an Object and is cast back to AgreementListener before dispatch.
        dispatchMessage((AgreementListener) obj, message);
    }

    public void sendUniqueId2(URL url, String id) {
        Log2.verbose("ACME-EQ-AGREEMENT", "sendUniqueId(" + id + ")");
        sendMessage(obtainMessage(10, new Pair(url, id)));
    }

    public void dispatchMessage(AgreementListener callback, Message message) {

        switch (message.what) {
            case 10: {
                Pair dataMap1 = ((Pair) message.obj);
                callback.onUniqueIdSent((URL) dataMap1.first, (String) dataMap1.second);
                return;
            }
            case 20:
                // sendSuccess and sendFailure both use what 20, so this instanceof test is what
                // tells them apart. Any other object type would fail the ConsumerException cast
                // below.
                if ((message.obj instanceof SurveyException)) {
                    callback.onSurveyError((SurveyException) message.obj);
                    return;
                } else {
                    callback.onConsumerError((ConsumerException) message.obj);
                    return;
                }
            default:
        }
    }

    public void sendFailure(final ConsumerException exception) {
        sendMessage(obtainMessage(20, exception));
    }

    public void sendSuccess(final SurveyException surveyData) {
        sendMessage(obtainMessage(20, surveyData));
    }
}
