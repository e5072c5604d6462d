/*
 * Task that sends one analytics event when it completes. onSuccess and onError each call report
 * before passing control to ControlledTask, which updates the handle and notifies the listener.
 * Durations come from startTime and endTime, which subclasses set. The event keys follow
 * AnalyticsFuture, except that connection failures get no separate error-typed event.
 */
package app.request;

import android.os.Bundle;

import app.account.Session;

import com.dalrera.android.services.common.api.data.Event;
import com.welvelia.android.selfcare.data.controller.CallCallback;
import com.welvelia.android.selfcare.webservice.ErrorReportHelper;
import com.welvelia.android.selfcare.webservice.WebServiceException;

import analytics.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * A task exposing analytics helpers.
 * An event is created for every task execution based on bundle/type.
 */
public abstract class AnalyticsTask extends ControlledTask {
    protected EventTracker sink;
    protected String eventName;
    protected Bundle extras;
    /**
     * Both are expected in milliseconds on one clock, because their difference goes to
     * setDurationInMs.
     */
    protected long startTime;
    protected long endTime;

    public AnalyticsTask(EventTracker sink, String eventName, Bundle extras, Session.Token handle, CallCallback listener, Object[] args) {
        super(handle, listener, args);
        this.sink = sink;
        this.eventName = eventName;
        this.extras = extras;
    }

    /**
     * A null bundle gives an empty map; non-string values map to null.
     */
    private Map toMap(Bundle bundle) {
        Map map = new HashMap<String, String>();
        if (null != bundle) {
            for (String key : bundle.keySet()) {
                map.put(key, bundle.getString(key));
            }
        }
        return map;
    }


    @Override
    public void onError(Throwable e) {
        // The event is sent first, so it is recorded even if the listener callback in
        // super.onError throws.
        report(e);
        super.onError(e);
    }

    protected int getDuration() {
        // Returns 0 while either timestamp is still 0 (unset). For example, start 1000 and end
        // 1250 give 250; the long difference is cast to int.
        return (endTime > 0) && (startTime > 0) ? (int) (endTime - startTime) : 0;
    }

    protected void report(Throwable e) {
        if (sink == null || eventName == null) {
            return;
        }
        if (e == null) {
            Event.Builder builder = Event.newBuilder().type(eventName).kvStore(toMap(extras)).key("ok").setDurationInMs(getDuration());
            sink.applyTo(builder);
        } else {
            if (e instanceof WebServiceException) {
                WebServiceException wse = (WebServiceException) e;
                // Kinds 304, 204 and 206 are recorded as successful variants rather than errors.
                if (wse.getKind() == 304) {
                    Event.Builder builder = Event.newBuilder().type(eventName).kvStore(toMap(extras)).key("ok_304").setDurationInMs(getDuration());
                    sink.applyTo(builder);
                } else if (wse.getKind() == 204) {
                    Event.Builder builder = Event.newBuilder().type(eventName).kvStore(toMap(extras)).key("ok_204").setDurationInMs(getDuration());
                    sink.applyTo(builder);
                } else if (wse.getKind() == 206) {
                    Event.Builder builder = Event.newBuilder().type(eventName).kvStore(toMap(extras)).key("ok_206").setDurationInMs(getDuration());
                    sink.applyTo(builder);
                } else {
                    Event.Builder builder = Event.newBuilder().type(eventName).kvStore(toMap(extras)).key("error").value(ErrorReportHelper.getErrorValue(wse)).setDurationInMs(getDuration());
                    ErrorReportHelper.addErrorDetails(builder, wse);
                    sink.applyTo(builder);
                }
            } else {
                // Unlike AnalyticsFuture, this branch does not add the throwable itself to the
                // store.
                Event.Builder builder = Event.newBuilder().type(eventName).kvStore(toMap(extras)).key("error").value("unknown").setDurationInMs(getDuration());
                sink.applyTo(builder);
            }
        }

    }

    @Override
    public void onSuccess() {
        // Sends the ok event with the current getDuration value before the listener is notified.
        report(null);
        super.onSuccess();
    }
}
