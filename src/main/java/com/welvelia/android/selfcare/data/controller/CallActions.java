/*
 * Contract for call and chat routing: wrapping payloads, tagging a bundle with an "Orienteur"
 * label, testing that label, converting bundles to JSON and dispatching. It also covers two
 * asynchronous web-service calls whose outcomes reach a CallCallback.
 */
package com.welvelia.android.selfcare.data.controller;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Call/callback launcher interface.
 */
public interface CallActions {
    Bundle wrapCallbackData(Bundle callbackData);

    Bundle wrapChatData(Bundle callData);

    /**
     * Implementations store the label in the bundle and return it. The shown implementation
     * creates a bundle when it is given null.
     */
    Bundle putMobileCo(Bundle data, String code);

    boolean isCoOrienteur(Bundle data);

    boolean isTechOrienteur(Bundle data);

    Bundle putMobileTech(Bundle data, String code);

    Bundle putFixeCo(Bundle data, String code);

    Bundle putFixeTech(Bundle data, String code);

    JSONObject bundleToJson(Bundle bundle);

    void dispatchRequest(Bundle data);

    void checkAvailability(int request, String accessToken, CallCallback callback, Object... extras);

    void callWebService(int request, String accessToken, String callId, JSONObject json, CallCallback callback, Object... extras);
}
