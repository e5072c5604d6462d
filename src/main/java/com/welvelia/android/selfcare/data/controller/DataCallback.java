package com.welvelia.android.selfcare.data.controller;

/**
 * A CallCallback that also hears when a data load starts and how it progresses; both do nothing
 * unless the receiver overrides them.
 */
public interface DataCallback extends CallCallback {

    default void onStart(Object token, Object[] params) {
    }

    default void onProgress(Object result, Object[] params) {
    }
}
