/*
 * FutureTask that sends one analytics event when it finishes and then calls the onSuccess or
 * onError hook. done reads the outcome through get(), and report turns the result or failure into
 * an event key. The callable's result is taken as an Integer duration in ms. TaskListener's
 * onFailure also routes into onError, so subclasses override the hooks and never done itself.
 */
package app.request;

import android.os.Bundle;

import com.dalrera.android.services.common.api.data.Event;
import com.welvelia.android.selfcare.webservice.ErrorReportHelper;
import com.welvelia.android.selfcare.webservice.WebServiceException;

import analytics.EventTracker;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * A future extension exposing analytics helpers.
 * An event is created for every task execution based on bundle/type.
 */
public class AnalyticsFuture <V> extends FutureTask<V> implements TaskListener {

    static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(AnalyticsFuture.class);
    /**
     * report sends events only when both sink and eventName are non-null; extras become the
     * key/value store of every event.
     */
    protected EventTracker sink;
    protected String eventName;
    protected Bundle extras;

    /**
     * Null extras are allowed; toMap turns them into an empty map.
     */
    public AnalyticsFuture(EventTracker sink, String eventName, Callable<V> callable) {
        this(sink, eventName, null, callable);
    }

    public AnalyticsFuture(EventTracker sink, String eventName, Bundle extras, Callable<V> callable) {
        super(callable);
        this.sink = sink;
        this.eventName = eventName;
        this.extras = extras;
    }

    /**
     * Copies each bundle key with its getString value, so non-string entries map to null. A null
     * bundle yields an empty map, so an event always gets a store.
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

    /**
     * Called when the underlying {@code Future} completes with a throwable.
     *
     * @param throwable the cause of failure
     */
    @Override
    public void onFailure(Object throwable) {
        // Casts to Throwable, so a non-Throwable argument throws ClassCastException before onError
        // runs.
        onError((Throwable) throwable);
    }

    /**
     * Called when the execution has failed
     * @param e the cause of failure
     */
    public void onError(Throwable e) {
    }

    /**
     * Builds one event and hands it to sink.applyTo; a null e means success. WebServiceException
     * kinds 304, 204 and 206 count as successful variants: kind 204 with duration 120 sends key
     * "ok_204" and duration 120.
     */
    protected void report(Throwable e, int duration) {
        if (sink == null || eventName == null) {
            return;
        }
        if (e == null) {
            Event.Builder builder = Event.newBuilder().type(eventName).kvStore(toMap(extras)).key("ok").setDurationInMs(duration);
            sink.applyTo(builder);
        } else {
            if (e instanceof WebServiceException) {
                WebServiceException wse = (WebServiceException) e;
                if (wse.getKind() == 304) {
                    Event.Builder builder = Event.newBuilder().type(eventName).kvStore(toMap(extras)).key("ok_304").setDurationInMs(duration);
                    sink.applyTo(builder);
                } else if (wse.getKind() == 204) {
                    Event.Builder builder = Event.newBuilder().type(eventName).kvStore(toMap(extras)).key("ok_204").setDurationInMs(duration);
                    sink.applyTo(builder);
                } else if (wse.getKind() == 206) {
                    Event.Builder builder = Event.newBuilder().type(eventName).kvStore(toMap(extras)).key("ok_206").setDurationInMs(duration);
                    sink.applyTo(builder);
                } else {

                    Throwable cause = wse.getCause();
                    // Only network errors caused by one of these connection exceptions become an
                    // error-typed event: the key is formatted from the cause, and eventName moves
                    // into the value. Any other web-service failure takes the generic "error"
                    // branch.
                    if (wse.isNetworkError() &&
                            (cause instanceof UnknownHostException ||
                                    cause instanceof SocketTimeoutException ||
                                    cause instanceof ConnectException ||
                                    (cause instanceof NoRouteToHostException) ||
                                    (cause instanceof UnknownServiceException))) { /* Call failed on connection */
                        Event.Builder builder = Event.newBuilder().typeError().kvStore(toMap(extras))
                                .key(Event.Builder.Companion.formatValue(Event.Builder.Companion.formatError(1, ""), cause))
                                .value(eventName)
                                .setDurationInMs(duration);
                        ErrorReportHelper.addErrorDetails(builder, wse);
                        sink.applyTo(builder);
                    } else {
                        // ErrorReportHelper supplies the error value, and addErrorDetails adds the
                        // exception's details to the builder before it is sent.
                        Event.Builder builder = Event.newBuilder().type(eventName).kvStore(toMap(extras)).key("error").value(ErrorReportHelper.getErrorValue(wse)).setDurationInMs(duration);
                        ErrorReportHelper.addErrorDetails(builder, wse);
                        sink.applyTo(builder);
                    }
                }
            } else {
                // Failures other than WebServiceException, such as the CancellationException from
                // done, are sent with value "unknown" and the throwable added to the store.
                Event.Builder builder = Event.newBuilder().type(eventName).kvStore(toMap(extras)).key("error").value("unknown").setDurationInMs(duration).addToKvStore(e);
                sink.applyTo(builder);
            }
        }

    }


    /** Called when the execution has completed successfully */
    public void onSuccess() {
    }

    /** Executed when the task is finished, whatever is the result */
    @Override
    public void done() {
        try {
            // done runs only after the task has finished, so get() returns at once; it rethrows
            // the callable's failure as ExecutionException and a cancellation as
            // CancellationException.
            final Integer duration = (Integer) get();
            // A null result skips the ok event, but onSuccess is still called.
            if (null != duration) { /* Do report only if duration is given */
                report(null, duration);
            }
            onSuccess();
        } catch (InterruptedException e) {
            report(e.getCause(),0);
            onError(e);
        } catch (ExecutionException e) {
            // Unwraps the cause so that report and onError see the callable's own exception; for
            // example, a WebServiceException of kind 304 sends "ok_304" and still calls onError.
            report(e.getCause(), 0);
            onError(e.getCause());
        } catch (CancellationException e) {
            // Cancellation is reported with duration 0 and falls into the "unknown" error branch.
            report(e, 0);
            onError(e);
        }
        // FutureTask's own done does nothing, so this call only runs after the event and the hook.
        super.done();
    }

}
