package app.request;

import android.os.Bundle;

import app.account.Session;

import com.welvelia.android.selfcare.data.controller.DataCallback;

import analytics.EventTracker;

/**
 * A task wrapper exposing DataCallback and analytics helpers.
 * An event is created for every task execution based on bundle/type.
 */
public abstract class BundledAnalyticsTask extends AnalyticsTask {
    /**
     * Only narrows the listener type to DataCallback. Sink, event name, extras and handle pass
     * unchanged to AnalyticsTask.
     */
    public BundledAnalyticsTask(EventTracker sink, String eventName, Bundle extras, Session.Token handle, DataCallback listener, Object[] args) {
        super(sink, eventName, extras, handle, listener, args);
    }


}
