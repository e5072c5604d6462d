/*
 * Shared call, callback and chat routing for the selfcare app, run against the application
 * context. dispatchRequest reads flags from a Bundle and picks dial, coded dial, callback screen,
 * chat or the subclass's openCall. A dial that needs a phone permission it lacks parks the number
 * in pendingNumber. The permission callback onComplete then dials it. The two web-service methods
 * wrap a CampaignWebService call in an AnalyticsTask and hand it to the application's job
 * scheduler. The outcome reaches the caller through the CallCallback. Subclasses supply the
 * "Orienteur" labels, openChat and openCall.
 */
package com.welvelia.android.selfcare.data.controller;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.welvelia.android.selfcare.webservice.CampaignWebService;
import com.welvelia.android.selfcare.webservice.WebServiceException;

import analytics.SimpleEvent;
import app.brirenex.IntentLauncher;
import app.brirenex.PermissionHelper;
import app.json.parser.AbsenceJsonParser;
import app.request.AnalyticsTask;
import app.resources.SelfcareApplication;
import link.LinkItem;

import org.json.JSONException;
import org.json.JSONObject;

import org.slf4j.LoggerFactory;

public abstract class BaseCallController implements CallActions, PermissionHelper.Callback {
    protected static final org.slf4j.Logger LOG = LoggerFactory.getLogger(BaseCallController.class);

    protected SelfcareApplication context;

    /**
     * Built once from the application's client factory and used by both scheduled tasks.
     */
    private final CampaignWebService webService;
    /**
     * Holds an already "tel:"-prefixed number while call permission is being requested; it is null
     * otherwise.
     */
    private String pendingNumber = null;

    public BaseCallController(SelfcareApplication context) {
        this.context = context;
        webService = new CampaignWebService(context.getClientFactory(), context);
    }

    @Override
    public void callWebService(int request, final String accessToken, final String callId, final JSONObject json, CallCallback callback, Object... extras) {
        // Runs later on the job scheduler; the task succeeds exactly when validateResponse accepts
        // the session response.
        AnalyticsTask task = new AnalyticsTask(context, "ws_callback_call", null, null, callback, extras) {
            @Override
            public boolean execute() throws WebServiceException {
                return AbsenceJsonParser.validateResponse(webService.createCallSession(accessToken, callId, json));
            }
        };
        context.getJobScheduler().submit(task, request, 2);
    }

    @Override
    public void onComplete() {
        // Dials without a second permission check, then clears the number so a later callback
        // cannot redial it.
        if (pendingNumber != null) {
            dial(pendingNumber, false);
            pendingNumber = null;
        }
    }

    @Override
    public boolean isCoOrienteur(Bundle callData) {
        String orienter = getOrienteur(callData);
        // A label such as "Mobile Co 123", written by ChatOrienteurController.putMobileCo,
        // contains "Co"; a missing label gives false.
        return orienter != null && orienter.contains("Co");
    }

    @Override
    public boolean isTechOrienteur(Bundle callData) {
        String orienter = getOrienteur(callData);
        return orienter != null && orienter.contains("Tech");
    }

    @Override
    public void checkAvailability(int request, final String accessToken, CallCallback callback, Object... extras) {
        AnalyticsTask task = new AnalyticsTask(context, "ws_callback_availability", null, null, callback, extras) {
            @Override
            public boolean execute() throws WebServiceException {
                LinkItem absence = AbsenceJsonParser.parseAbsenceStatus(webService.fetchAvailability(accessToken));
                // Result is set only for a non-null, selected status. Otherwise the task reports
                // false and leaves result untouched.
                if (absence != null && absence.isSelected()) {
                    result = absence;
                    return true;
                }
                return false;
            }
        };
        context.getJobScheduler().submit(task, request, 2);
    }

    @Override
    public JSONObject bundleToJson(Bundle bundle) {
        JSONObject result = new JSONObject();
        try {
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    // getString yields null for non-String values, so those entries are skipped. A
                    // null bundle gives an empty object.
                    String value = bundle.getString(key);
                    if (key != null && value != null) {
                        result.put(key, value);
                    }
                }
            }
        } catch (JSONException e) {
            // can never happen
        }
        return result;
    }

    @Override
    public Bundle wrapCallbackData(Bundle childBundle) {
        Bundle bundle = new Bundle();
        // Uses the same keys that dispatchRequest reads, so the wrapped bundle routes to
        // openCallback.
        bundle.putBundle("callbackData", childBundle);
        bundle.putBoolean("callback", true);
        return bundle;
    }

    @Override
    public Bundle wrapChatData(Bundle childBundle) {
        Bundle bundle = new Bundle();
        bundle.putBundle("chatData", childBundle);
        bundle.putBoolean("chat", true);
        return bundle;
    }

    @Override
    public void dispatchRequest(Bundle data) {
        if (data == null) {
            // With no data there are no flags to read, so the subclass's default call screen is
            // opened.
            openCall(null);
            return;
        }
        boolean isChat = data.getBoolean("chat", false);
        boolean isCallback = data.getBoolean("callback", false);
        boolean isBasicCall = data.getBoolean("basic_call", false);
        boolean isIntelligentCall = data.getBoolean("intelligent_call", false);

        String number = data.getString("number");
        Bundle callbackData = data.getBundle("callbackData");
        Bundle chatData = data.getBundle("chatData");

        String ndi = data.getString("ndi");
        String motif = data.getString("motif");

        // Flags are tested in a fixed order: basic call, then intelligent call, callback and chat.
        // A bundle flagged both "basic_call" and "chat" therefore dials.
        if (isBasicCall) {
            dial(number, false);
        } else if (isIntelligentCall) {
            // All three values must be present and motif must not be "00". If any check fails, the
            // full data goes to openCall instead.
            if (!TextUtils.isEmpty(ndi)
                    && !TextUtils.isEmpty(number)
                    && !TextUtils.isEmpty(motif)
                    && !motif.equals("00")) {
                dialWithCode(ndi, motif, number);
            } else {
                openCall(data);
            }
        } else if (isCallback) {
            openCallback(callbackData);
        } else if (isChat) {
            openChat(chatData);
        } else {
            openCall(data);
        }
    }

    protected void dialWithCode(String ndi, String motif, String number) {
        // Drops the first character of ndi. For example, number "3900", ndi "0123" and motif "05"
        // give "3900,123*05#". This always asks for permission.
        dial(number + "," + ndi.substring(1) + "*" + motif + "#", true);
    }

    protected void dial(String number, boolean checkPermission) {
        // fallback number when none is given
        if (TextUtils.isEmpty(number)) {
            number = "tel:0100000000";
        }

        // The prefix is added only when missing, so the fallback and the parked numbers are never
        // prefixed twice.
        if (!number.startsWith("tel:")) {
            number = "tel:" + number;
        }
        // With checkPermission false it dials at once. Otherwise it dials only if permission is
        // already held.
        if (!checkPermission || PermissionHelper.hasCallPhonePermission(context)) {
            IntentLauncher.dialNumber(context, Uri.parse(number), new SimpleEvent("user_action", "call", number));
        } else {
            pendingNumber = number;
            PermissionHelper.requestCallPermission(context.getCurrentActivity());
        }
    }

    protected void openCallback(Bundle callbackData) {
        // Only the inner callback bundle is forwarded; the routing flags of the request are
        // dropped.
        Bundle routerData = new Bundle();
        routerData.putBundle("callbackData", callbackData);
        context.navigateToView("/callback", routerData);
    }

    protected abstract void openChat(Bundle chatData);

    public String getOrienteur(Bundle callData) {
        // Reads the label that subclasses store through the put methods.
        return callData.getString("Orienteur");
    }

    public abstract void openCall(Bundle callData);
}
