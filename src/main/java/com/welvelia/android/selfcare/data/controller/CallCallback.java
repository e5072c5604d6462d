package com.welvelia.android.selfcare.data.controller;

/**
 * Receives the outcome of an asynchronous call (a task or a web-service request), with the extra
 * arguments the caller passed when starting it.
 */
public interface CallCallback {

    void onSuccess(Object result, Object... callbackParams);

    void onError(Exception exception, Object... callbackParams);
}
