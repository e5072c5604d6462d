/*
 * Sends the SDK's REST calls through a Volley queue and holds them back until the device is
 * registered and online. Requests built by the public methods go through send() or enqueue().
 * While the client is registered (state 2), online and has nothing waiting, a request is
 * dispatched at once; otherwise it joins pendingRequests in FIFO order, and each drainQueue() call
 * starts one item, registering first when the state is 0. Completions call onRequestFinished(true)
 * to advance the queue and notify the configured delegate. init() has to supply the MessengerCore
 * before any request is built, since URLs, headers and the finish listeners read it.
 */
package com.mitanix.dimelosdk.main;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.media.SdkLog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.Message2;
import model.MessageAttachment;
import model.MessageStore;

import network.AttachmentData;
import network.RequestHeaders;
import network.RequestManager;

import api.ApiRequest;
import api.ByteRequest;
import api.JsonRequest;
import api.RequestQueueFactory;

import util.DiskCache;
import util.ViewUtils;

public class MessagingClient {
    /**
     * Static, so every client instance shares it. Registration and send replies set it from the
     * server's "active" flag, and when it is false the checking calls fail at once through
     * failDisabled with code 0. getMessage, downloadFile, submitFeedback, sendMessage and
     * deleteMessage don't check it.
     */
    public static boolean sdkActive = true;
    private MessengerCore.SdkState appInfo;
    /**
     * Cached reachability. isRegistered() and sendMessage re-read it before deciding, and
     * setConnected overwrites it.
     */
    private boolean networkAvailable;
    /**
     * Defaults to 1 and changes only when a registration reply carries maxParallelOpenThreads.
     */
    private int maxParallelThreads = 1;
    /**
     * Fetches by URL, with headers from fillHeaders and a disk cache; PreviewRequestTask reaches
     * it directly.
     */
    RequestManager requestManager;
    private RequestQueue requestQueue;
    private MessengerCore config;
    final Context context;
    // 0: not registered, 1: registering, 2: registered
    private int registrationState;
    /**
     * FIFO of Runnables waiting for registration or for earlier work. drainQueue and
     * runNextPending remove items from the head, and destroy() empties it.
     */
    private List pendingRequests;
    private final int maxRetryCount = 3;
    /**
     * These counters are shared by every preview fetch and every message fetch on this client, not
     * kept per item, and the callbacks reset them to 0 when they give up.
     */
    int previewRetryCount;
    int messageRetryCount;


    /**
     * config is still null at this point and is only set by init(), so the finish listener and the
     * header provider depend on init() having run before the first request finishes or is sent.
     */
    MessagingClient(Context context) {
        this.context = context;
        refreshNetworkAvailable();
        requestQueue = RequestQueueFactory.create(context.getApplicationContext(), new RequestQueueFactory.RequestFinishedListener() {
            // Each request this queue finishes notifies the delegate's onRequestFinished,
            // separately from the onRequestComplete that onRequestFinished() sends.
            @Override
            public void onFinished(Request request) {
                if (config.getNotificationDelegate() != null) {
                    config.getNotificationDelegate().onRequestFinished(config);
                }
            }
        });
        this.pendingRequests = new LinkedList();
        RequestManager.Builder builder = new RequestManager.Builder();
        // A fresh map is built for each request, so the next fetch picks up a JWT changed in the
        // config.
        builder.headerProvider = new RequestHeaders.HeaderProvider() {
            @Override
            public Map getHeaders() {
                HashMap headers = new HashMap();
                fillHeaders(headers);
                return headers;
            }
        };
        requestManager = new RequestManager(builder, requestQueue, new DiskCache(DiskCache.create(context)));
    }

    /**
     * The task goes through enqueue, so it waits behind pending work or until the client is
     * registered and online.
     */
    public void getMessage(String messageId, FetchCallback callback) {
        enqueue(new MessageRetryTask(this, messageId, callback), callback);
    }

    public void fetchPreview(MessageAttachment attachment, FetchCallback callback) {
        // A null URL is reported the same way as a disabled SDK.
        if (sdkActive && attachment.url != null) {
            enqueue(new PreviewRequestTask(this, attachment, callback), callback);
        } else {
            failDisabled(callback, "previewURL");
        }
    }

    public int getMaxParallelThreads() {
        return maxParallelThreads;
    }

    /**
     * Worked example of the query: max 20, since 0, until 500 and threads disabled give
     * "/messages?until=500&limit=20". A since or until of 0 is left out, limit is always sent, and
     * method 0 is Volley's GET.
     */
    public void getMessages(final int max, final long since, final long until, String threadUUID, final ApiCallback callback) {
        if (sdkActive) {
            final String urlString = this.buildUrl("/messages?");
            ArrayList<String> paramArray = new ArrayList<String>();
            if (this.config.isThreadEnabled() && threadUUID != null) {
                paramArray.add("threadUuid=" + threadUUID);
            }
            if (since != 0) {
                paramArray.add(String.format(Locale.US, "since=%d", since));
            }
            if (until != 0) {
                paramArray.add(String.format(Locale.US, "until=%d", until));
            }
            paramArray.add("limit=" + max);
            final String paramString = TextUtils.join("&", paramArray);
            ByteRequest request = new ByteRequest(0, urlString + paramString, new Response.Listener() {

                public void onResponse(Object response) {
                    handleBytes((byte[]) response);
                }

                // onRequestFinished(true) runs before the caller's onSuccess, so the next pending
                // item has already started when the caller sees the result. A body that isn't JSON
                // is reported through a VolleyError with no response, which maps to code -1.
                public void handleBytes(byte[] response) {
                    JSONObject jsonResponse;
                    try {
                        SdkLog.debug("Request \"/messages\" success: " + new String(response, "UTF-8"));
                        jsonResponse = new JSONObject(new String(response, "UTF-8"));
                        onRequestFinished(true);
                        callback.onSuccess(jsonResponse);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onRequestFinished(true);
                        callback.onError(ApiError.fromVolleyError(new VolleyError(e)));
                        return;
                    }
                }

            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError exception) {
                    // A failure reports completion without draining, so the queue waits for
                    // another trigger.
                    onRequestFinished(false);
                    callback.onError(MessagingClient.ApiError.fromVolleyError(exception));
                }
            }
            );
            SdkLog.debug("Request \"/messages\" sent ! -> " + urlString + paramString);
            this.send(request, callback);
        } else {
            failDisabled(callback, "messages");
        }
    }

    int getState() {
        return this.registrationState;
    }

    /**
     * Goes through enqueue like getMessage, but its callbacks neither retry nor call
     * onRequestFinished. A result without bytes is reported as onStart.
     */
    public void downloadFile(final String url, FetchCallback callback) {
        this.enqueue(new Runnable() {
            public void run() {
                requestManager.fetch(url, new RequestManager.RequestCallback() {
                    public void onError(VolleyError exception) {
                        callback.onError(MessagingClient.ApiError.fromVolleyError(exception));
                    }

                    public void onSuccess(AttachmentData attachmentData, boolean varArrgs) {
                        if (attachmentData != null && attachmentData.bytes != null) {
                            callback.onSuccess(attachmentData, varArrgs);
                        } else {
                            callback.onStart();
                        }
                    }
                });
            }
        }, callback);
    }

    /**
     * Same pattern as getMessages: success drains one pending item before onSuccess, and failure
     * only notifies the delegate.
     */
    public void getStatus(final ApiCallback callback) {
        if (sdkActive) {
            JsonRequest request = new JsonRequest(this.buildUrl("/status"), null, new Response.Listener() {

                public void onResponse(Object response) {
                    handleJson((JSONObject) response);
                }

                public void handleJson(JSONObject json) {
                    SdkLog.debug("Request \"/status\" success: " + json);
                    onRequestFinished(true);
                    callback.onSuccess(json);
                }

            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError exception) {
                    onRequestFinished(false);
                    callback.onError(ApiError.fromVolleyError(exception));
                }
            }
            );
            SdkLog.debug("Request \"/status\" sent !");
            this.send(request, callback);
        } else {
            failDisabled(callback, "status");
        }
    }

    /**
     * Must run before any request, because buildUrl, the headers and every completion read config.
     */
    void init(MessengerCore config, MessengerCore.SdkState info) {
        this.config = config;
        this.appInfo = info;
    }

    /**
     * Cancels the Volley requests that dispatch() tagged with this client and drops the work still
     * waiting in the queue.
     */
    void destroy() {
        this.requestQueue.cancelAll(this);
        this.pendingRequests.clear();
    }

    boolean isConnected() {
        return this.networkAvailable;
    }

    /**
     * Neither path calls onRequestFinished, so this request neither drains the queue nor triggers
     * the delegate's onRequestComplete.
     */
    public void getThreads(final ApiCallback callback) {
        if (sdkActive) {
            String url = this.buildUrl("/threads");
            ByteRequest request = new ByteRequest(0, url, new Response.Listener() {

                public void onResponse(Object response) {
                    handleBytes((byte[]) response);
                }

                public void handleBytes(byte[] response) {
                    JSONObject jsonResponse;
                    try {
                        String responseString = new String(response, "UTF-8");
                        SdkLog.debug("Request \"/threads\" success: " + responseString);
                        jsonResponse = new JSONObject(responseString);
                        callback.onSuccess(jsonResponse);
                    } catch (UnsupportedEncodingException e) {
                    } catch (JSONException e) {
                        callback.onError(ApiError.fromVolleyError(new VolleyError(e)));
                    }
                }

            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError exception) {
                    callback.onError(ApiError.fromVolleyError(exception));
                }
            }
            );
            this.send(request, callback);
        } else {
            failDisabled(callback, "threads");
        }
    }

    public void markMessagesRead(List messages, final ApiCallback callback) {
        if (sdkActive) {
            final JSONObject params = new JSONObject();
            JSONArray uuids = new JSONArray();
            long newDate = 0;
            Iterator iterator = messages.iterator();
            while (iterator.hasNext()) {
                Message2 message = (Message2) iterator.next();
                // lastReadMessageDate is the latest date in the list, so dates 100, 250 and 180
                // give 250. An empty list sends an empty UUID array and 0.
                newDate = Math.max(newDate, message.date.longValue());
                uuids.put(message.uuid);
                SdkLog.debug("markReadMessages: add message: " + message.text);
            }
            try {
                params.put("readMessageUUIDs", uuids);
                params.put("lastReadMessageDate", newDate);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            SdkLog.debug("markReadMessages: messages: " + messages.size() + " and " + params);
            JsonRequest request = new JsonRequest(Request.Method.POST, this.buildUrl("/mark_messages"), params, new Response.Listener() {
                public void onResponse(Object response) {
                    handleJson((JSONObject) response);
                }

                public void handleJson(JSONObject result) {
                    SdkLog.debug("markReadMessages: success: " + result);
                    onRequestFinished(true);
                    callback.onSuccess(result);
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError exception) {
                    ApiError error = ApiError.fromVolleyError(exception);
                    callback.onError(error);
                    onRequestFinished(false);
                }
            }
            );
            SdkLog.debug("markReadMessages sent !");
            this.send(request, callback);
        } else {
            failDisabled(callback, "markReadMessages");
        }
    }

    void refreshNetworkAvailable() {
        this.networkAvailable = ViewUtils.isNetworkAvailable(this.context);
    }

    /**
     * Dispatches directly instead of going through send(), because the pending queue is itself
     * waiting on this registration. The state is set to 0 and then to 1 before the request goes
     * out. A disabled SDK only logs.
     */
    public void register(final ApiCallback callback) {
        if (sdkActive) {
            registrationState = 0;
            JSONObject params = new JSONObject();
            try {
                // Profile fields are sent only when non-empty; device info, app id, app version
                // and push service are always included.
                if (!config.getDeviceToken().isEmpty()) {
                    params.put("deviceToken", config.getDeviceToken());
                }
                if (!config.getUserName().isEmpty()) {
                    params.put("userName", config.getUserName());
                }
                if (!config.getCompany().isEmpty()) {
                    params.put("company", config.getCompany());
                }
                if (!config.getEmail().isEmpty()) {
                    params.put("email", config.getEmail());
                }
                if (!config.getFirstName().isEmpty()) {
                    params.put("firstname", config.getFirstName());
                }
                if (!config.getLastName().isEmpty()) {
                    params.put("lastname", config.getLastName());
                }
                if (!config.getHomePhone().isEmpty()) {
                    params.put("home_phone", config.getHomePhone());
                }
                if (!config.getMobilePhone().isEmpty()) {
                    params.put("mobile_phone", config.getMobilePhone());
                }
                params.put("deviceInfo", String.format("%s %s; %s", new Object[]{Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE}));
                params.put("appId", this.appInfo.packageName);
                params.put("appVersion", this.appInfo.versionName);
                params.put("pushNotificationService", config.getPushService());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            JsonRequest request = new JsonRequest(Request.Method.POST, this.buildUrl("/register"), params, new Response.Listener() {
                public void onResponse(Object response) {
                    handleJson((JSONObject) response);
                }

                public void handleJson(JSONObject result) {
                    SdkLog.debug("Register: success: " + result);
                    // Settings and server flags are applied before onRegistered sets state 2. Both
                    // onRegistered and onRequestFinished(true) call drainQueue, and each call
                    // starts at most one pending item.
                    applyRegistrationResponse(result);
                    onRegistered();
                    onRequestFinished(true);
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError exception) {
                    // Back to state 0 without draining; the next drainQueue or resumePending call
                    // in state 0 starts a new registration.
                    registrationState = 0;
                    if (exception != null && exception.networkResponse != null) {
                        SdkLog.debug("Register: failed: " + exception.networkResponse.statusCode + " and " + new String(exception.networkResponse.data));
                    }
                    onRequestFinished(false);
                    if (callback != null) {
                        ApiError error = ApiError.fromVolleyError(exception);
                        callback.onError(error);
                    }
                }
            }
            );
            registrationState = 1;
            this.dispatch(request);
        } else {
            failDisabled(null, "register");
        }
    }

    /**
     * No sdkActive check. Success drains one pending item; on failure the caller is told before
     * onRequestFinished(false).
     */
    public void submitFeedback(ApiCallback callback, String messageId, FeedbackRating rating) {
        String submitUrl = "/messages/" + messageId + "/submit_answer_feedback";
        JSONObject params = new JSONObject();
        try {
            params.put("rating", rating);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        JsonRequest request = new JsonRequest(Request.Method.POST, this.buildUrl(submitUrl), params, new Response.Listener() {
            public void onResponse(Object response) {
                handleJson((JSONObject) response);
            }

            public void handleJson(JSONObject result) {
                onRequestFinished(true);
                callback.onSuccess(result);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError exception) {
                ApiError error = ApiError.fromVolleyError(exception);
                callback.onError(error);
                onRequestFinished(false);
            }
        }
        );
        this.send(request, callback);
    }

    /**
     * Sends one message as multipart/form-data: a JSON "message" part, an optional threadUuid part
     * and one binary part per attachment that has bytes, closed by the fixed boundary. Online it
     * goes through send(). Offline it is dispatched at once, and its failures go to
     * RetryErrorListener for delayed retries.
     */
    public void sendMessage(final Message2 message, final ApiCallback callback) {
        JSONObject params = new JSONObject();
        // Snapshot of the context at send time, compared on success so that only an unchanged
        // context is cleared.
        final JSONObject currContext = config.getMessageContext();
        try {
            params.put("uuid", message.uuid);
            params.put("sender", message.sender);
            if ((message.text != null) && (!message.text.isEmpty())) {
                // For video-call messages the text is replaced by a translation key, with a fixed
                // two-choice structured content attached.
                if (message.isVideoCall()) {
                    params.put("text", "embedded_video.customer_content.body");
                    params.put("text_as_i18n_key", true);
                    JSONObject structuredContent = new JSONObject("{\"type\":\"video_call_select\",\"center_items\":false,\"disable_text_input\":false,\"items\":[{\"action\":\"start_video_call\",\"title\":\"embedded_video.customer_content.replies.accept\"},{\"action\":\"reject_video_call\",\"title\":\"embedded_video.customer_content.replies.reject\"}]}}");
                    params.put("structured_content", structuredContent);
                } else {
                    params.put("text", message.text);
                }

            }
            if (message.location != null) {
                params.put("location", message.location.toJson());
            }
            if (message.attachments.size() > 0) {
                params.put("attachments", message.attachments.toJson());
            }
            if (config.getMessageContext() != null ) {
                params.put("context", config.getMessageContext());
            }
            // Both UUIDs must be non-empty; if either is missing, neither is sent.
            if (message.structuredReplyUuid != null &&
                message.structuredReplyUuid.length() > 0 &&
                message.inReplyToUuid != null &&
                message.inReplyToUuid.length() > 0) {
                params.put("structured_reply_uuid", message.structuredReplyUuid);
                params.put("in_reply_to_uuid", message.inReplyToUuid);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            final ByteArrayOutputStream multipartBody = new ByteArrayOutputStream();

            // The first part is written without a leading CRLF; every later part passes true so a
            // CRLF comes before its boundary.
            this.writeMultipartPart(params, multipartBody, null, "message", "application/json", "", false);
            if (message.threadUuid != null) {
                this.writeMultipartPart(message.threadUuid, multipartBody, null, "threadUuid", "application/json", "", true);
            }
            if (message.attachments.size() > 0) {
                Iterator iterator = message.attachments.getItems().iterator();

                while (iterator.hasNext()) {
                    MessageAttachment attachment = (MessageAttachment) iterator.next();

                    if (attachment.bytes != null) {
                        this.writeMultipartPart(params, multipartBody, attachment.bytes, attachment.fieldName, attachment.mimeType, attachment.fieldName + "." + attachment.extension, true);
                    }
                }
            }

            // The closing delimiter is a CRLF, then the boundary with two dashes before and after
            // it.
            multipartBody.write(String.format("\r\n--%s--", "DMXMultipart83c4lq15a4Snje4na2h5kqt8lqr97sp219").getBytes(Charset.forName("UTF-8")));

            final JsonRequest request = new JsonRequest(
                    Request.Method.POST, this.buildUrl("/messages"), params,
                    new Response.Listener() {
                        public void onResponse(Object response) {
                            handleJson((JSONObject) response);
                        }

                        public void handleJson(JSONObject result) {
                            SdkLog.debug("Request \"/sendMessages\" success: " + result);
                            // A reply without "active" turns the SDK back on, since the default is
                            // true.
                            sdkActive = result.optBoolean("active", true);
                            onRequestFinished(true);
                            // Worked example: if context A is sent and then changed to B while the
                            // request is in flight, B is kept, because its string differs from the
                            // A snapshot.
                            if (currContext != null && config.getMessageContext() != null && config.getMessageContext().toString().equals(currContext.toString())) {
                                config.setMessageContext(null);
                            }
                            callback.onSuccess(result);
                        }
                    },
                    new RetryErrorListener(this, message, callback)
            ) {
                // This override returns the multipart bytes as the request body, so the params
                // passed to the constructor are not the bytes sent.
                @Override
                public byte[] getBody() {
                    return multipartBody.toByteArray();
                }
            };
            request.addHeader("Accept-Encoding", "gzip,deflate");
            request.addHeader("Content-Type", "multipart/form-data; boundary=DMXMultipart83c4lq15a4Snje4na2h5kqt8lqr97sp219");
            SdkLog.debug("Request \"/sendMessages\" sent !");
            this.refreshNetworkAvailable();
            // Offline, onStart is called and the request is dispatched directly instead of joining
            // the pending queue, which would wait for registration and network.
            if (this.networkAvailable) {
                this.send(request, callback);
            } else {
                if (callback != null) {
                    callback.onStart();
                }
                this.dispatch(request);
            }
        } catch (IOException e) {
            SdkLog.debug("Request \"/sendMessages\" failed ! " + e.getLocalizedMessage());
            callback.onError(new MessagingClient.ApiError(-4, e.getLocalizedMessage(), e.getLocalizedMessage()));
        }
    }

    /**
     * No sdkActive check and no onRequestFinished call, like getThreads. A body that isn't JSON is
     * reported with code -1.
     */
    public void deleteMessage(final ApiCallback callback, String messageId) {
        String url = this.buildUrl("/messages/" + messageId);
        ByteRequest request = new ByteRequest(Request.Method.DELETE, url, new Response.Listener() {

            public void onResponse(Object response) {
                handleBytes((byte[]) response);
            }

            public void handleBytes(byte[] response) {
                JSONObject jsonResponse;
                try {
                    String responseString = new String(response, "UTF-8");
                    SdkLog.debug("Request \"/delete message\" success: " + responseString);
                    jsonResponse = new JSONObject(responseString);
                    callback.onSuccess(jsonResponse);
                } catch (UnsupportedEncodingException e) {
                } catch (JSONException e) {
                    callback.onError(ApiError.fromVolleyError(new VolleyError(e)));
                }
            }

        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError exception) {
                callback.onError(ApiError.fromVolleyError(exception));
            }
        }
        );
        this.send(request, callback);
    }

    /**
     * Writes the registration state directly, with the values from the field's comment, and does
     * not drain the queue.
     */
    public void setState(int state) {
        this.registrationState = state;
    }

    /** Reads the network state again; back online, the pending work resumes. */
    void reconnect() {
        this.setConnected(ViewUtils.isNetworkAvailable(this.context));
    }

    /**
     * Only a change to true resumes work; going offline just records it.
     */
    void setConnected(boolean availability) {
        this.networkAvailable = availability;
        if (this.networkAvailable) {
            this.resumePending();
        }
    }

    /**
     * Hands the registration reply to the chat client's message store.
     */
    private void applySettings(JSONObject settings) {
        MessageStore messageStore = this.config.config.chatClient.getMessageStore();
        MessengerCore.getInstance().getPendingHelper();
        messageStore.update(settings, null);
    }

    /**
     * Queues the runnable when the client isn't registered and online, or when anything is already
     * waiting, so new work never overtakes older work. It doesn't drain, so queued items wait for
     * onRegistered, onRequestFinished(true), send() or resumePending.
     */
    private void enqueue(Runnable runnable, FetchCallback callback) {
        if (!this.isRegistered() || !this.pendingRequests.isEmpty()) {
            if (callback != null) {
                callback.onQueued();
            }
            pendingRequests.add(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * onStart is always reported first, then onQueued if the request is deferred. With work
     * already pending, the request goes to the tail and drainQueue starts the head, so order is
     * kept. When not registered it only waits; registration is started later by drainQueue or
     * resumePending, not here.
     */
    private void send(final ApiRequest request, final ApiCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        if (this.isRegistered()) {
            if (this.pendingRequests.isEmpty()) {
                this.dispatch(request);
            } else {
                this.enqueueDeferred(request, callback);
                this.drainQueue();
            }
        } else {
            this.enqueueDeferred(request, callback);
        }
    }

    /**
     * Starts at most one item per call. State 2 runs the head, state 0 starts registration (whose
     * success drains again), and state 1 does nothing while registration is in flight. The network
     * flag isn't checked here.
     */
    private void drainQueue() {
        if (this.pendingRequests != null) {
            if (this.registrationState == 2) {
                if (this.pendingRequests.size() > 0) {
                    Runnable runnable = (Runnable) this.pendingRequests.get(0);
                    this.pendingRequests.remove(0);
                    runnable.run();
                }
            } else if (this.registrationState == 0) {
                this.register(null);
            }
        }
    }

    /**
     * Re-reads the network first, so true means both registered and online at this moment.
     */
    private boolean isRegistered() {
        this.refreshNetworkAvailable();
        return this.registrationState == 2 && this.networkAvailable;
    }

    /**
     * State 0 registers with a callback that then runs the next item, state 2 runs it at once, and
     * state 1 waits for the registration already in flight.
     */
    private void resumePending() {
        if (this.pendingRequests != null) {
            if (this.registrationState == 0) {
                this.register(new ApiCallback() {
                    public void onSuccess(Object obj) {
                        handleRegistered((JSONObject) obj);
                    }

                    public void onError(ApiError error) {
                    }

                    public void onStart() {
                    }

                    public void onQueued() {
                    }

                    public void handleRegistered(JSONObject data) {
                        runNextPending();
                    }
                });
            } else if (this.registrationState == 2) {
                this.runNextPending();
            }
        }
    }

    private void onRegistered() {
        // The state is set to 2 before draining, because drainQueue only runs items in state 2.
        this.registrationState = 2;
        this.drainQueue();
    }

    final void onRequestFinished(boolean resume) {
        // With resume false, a failure still notifies the delegate but does not start the next
        // pending item.
        if (resume) {
            this.drainQueue();
        }
        if (this.config.getNotificationDelegate() != null) {
            this.config.getNotificationDelegate().onRequestComplete(config);
        }
    }

    /**
     * The JWT is added here, so a deferred request carries the JWT current when it leaves the
     * queue. The tag lets destroy() cancel it. The policy starts with a 30 s timeout and allows 3
     * retries; with multiplier 1.0 Volley doubles the timeout on each retry: 30, 60, 120, then 240
     * s.
     */
    private void dispatch(ApiRequest request) {
        request.setShouldCache(false);
        addJwtHeader(request);
        request.setTag(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
        this.requestQueue.add(request);
    }

    private void addJwtHeader(ApiRequest request) {
        String jwt = this.config.getJwt();
        if (jwt != null) {
            request.addHeader("X-DML-JWT", jwt);
        }
    }

    /**
     * Headers for RequestManager fetches. Only the default locale's language code is sent, along
     * with JSON accept and content types, the platform and SDK version headers, and the JWT when
     * one is set.
     */
    private void fillHeaders(HashMap map) {
        map.put("Accept-Language", Locale.getDefault().getLanguage().replace("_", "-"));
        map.put("Accept", "application/json");
        map.put("Accept-Charset", "utf-8");
        map.put("Content-Type", "application/json");
        map.put("X-Mitanix-Platform", "android");
        map.put("X-Mitanix-Version", "3.2.8");
        String jwt = this.config.getJwt();
        if (jwt != null) {
            map.put("X-DML-JWT", jwt);
        }
    }

    /**
     * Each part is an optional CRLF, then --boundary, a Content-Disposition with the field name
     * ("file" when null) and a filename only when fileName is non-empty, then Content-Type, binary
     * transfer encoding and a blank line. Without binary, the data's string form is appended and
     * everything is written as UTF-8; with binary, the header is written as ASCII, the raw bytes
     * follow, and data is ignored.
     */
    private void writeMultipartPart(Object data, ByteArrayOutputStream output, byte[] binary, String fieldName, String contentType, String fileName, boolean before) throws IOException {
        String boundary = "DMXMultipart83c4lq15a4Snje4na2h5kqt8lqr97sp219";
        String prefix = before ? "\r\n" : "";
        String header = String.format("%s--%s\r\nContent-Disposition: form-data; name=\"%s\"%s\r\nContent-Type: %s\r\nContent-Transfer-Encoding: binary\r\n\r\n", prefix, boundary, fieldName != null ? fieldName : "file", fileName.length() > 0 ? String.format("; filename=\"%s\"", fileName) : "", contentType);
        if (binary == null) {
            header = header + data;
            output.write(header.getBytes(Charset.forName("UTF-8")));
        } else {
            output.write(header.getBytes(Charset.forName("ASCII")));
            output.write(binary);
        }
    }

    /**
     * Wraps dispatch instead of dispatching now, so the JWT, tag and retry policy are applied when
     * the item leaves the queue.
     */
    private void enqueueDeferred(final ApiRequest request, final ApiCallback callback) {
        if (callback != null) {
            callback.onQueued();
        }
        Runnable runnable = new Runnable() {
            public void run() {
                MessagingClient.this.dispatch(request);
            }
        };
        this.pendingRequests.add(runnable);
    }

    /**
     * On this machine: the setting (a system property, e.g. http://127.0.0.1:8090) that points the
     * SDK's calls at a local stand-in, whatever host it was configured with (as the web services'
     * selfcare.ws.baseUrl).
     */
    public static final String LOCAL_BASE_URL = "chat.baseUrl";

    /** The host the SDK is configured with: the local setting's host when it is set. */
    static String localHostOr(String hostName) {
        // URI.create throws IllegalArgumentException for a malformed value, and getHost returns
        // null when the value has no host part.
        String localBase = System.getProperty(LOCAL_BASE_URL);
        return localBase != null && !localBase.isEmpty() ? java.net.URI.create(localBase).getHost() : hostName;
    }

    private String buildUrl(String action) {
        // With the property set, one trailing slash is dropped and "/api/1.0" plus the action is
        // appended, so a base ending in "/" with action "/status" gives the base followed by
        // "/api/1.0/status". Otherwise the host is the configured host name, or the domain name
        // plus a fixed suffix, under the default scheme.
        String localBase = System.getProperty(LOCAL_BASE_URL);
        if (localBase != null && !localBase.isEmpty()) {
            return localBase.replaceAll("/$", "") + "/api/1.0" + action;
        }
        String host = this.config.getHostName() != null ? this.config.getHostName() : this.config.getDomainName() + ".messaging.vendor.example";
        return String.format("%s://%s/api/%s%s", new Object[]{MessengerCore.defaultScheme, host, "1.0", action});
    }

    /**
     * Takes the head. On an empty queue iterator.next() throws NoSuchElementException, which is
     * caught and printed, so nothing runs; an exception thrown by the runnable itself is caught
     * the same way.
     */
    private void runNextPending() {
        Iterator iter = this.pendingRequests.iterator();
        try {
            Runnable runnable = (Runnable) iter.next();
            this.pendingRequests.remove(runnable);
            runnable.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The two-argument ApiError constructor parses the error body to code 0 with "Source disabled"
     * as both messages. A null callback only logs, and any non-null object that isn't an
     * ApiCallback is treated as a FetchCallback.
     */
    private void failDisabled(Object callback, String requestName) {
        if (requestName != null) {
            SdkLog.debug("Request \"/" + requestName + "\" Error: 0 and Source disabled");
        }
        if (callback != null) {
            if (callback instanceof MessagingClient.ApiCallback) {
                ((MessagingClient.ApiCallback) callback).onError(new MessagingClient.ApiError(0, "{\"error\":\"Source disabled\", \"localizedError\":\"Source disabled\"}"));
            } else {
                ((MessagingClient.FetchCallback) callback).onError(new MessagingClient.ApiError(0, "{\"error\":\"Source disabled\", \"localizedError\":\"Source disabled\"}"));
            }
        }
    }

    private void readMaxParallelThreads(JSONObject config) {
        if (!config.has("maxParallelOpenThreads")) {
            return;
        }
        // optInt falls back to 1 when the value can't be read as an int; a numeric string such as
        // "3" gives 3.
        this.maxParallelThreads = config.optInt("maxParallelOpenThreads", 1);
    }

    private void applyRegistrationResponse(JSONObject config) {
        // Order: store settings first, then source info and the active flag, then the thread
        // limit.
        this.applySettings(config);
        this.applyServerFlags(config);
        this.readMaxParallelThreads(config);
    }

    private void applyServerFlags(JSONObject config) {
        // A malformed sourceInfo or active value is only printed; the other settings still apply.
        if (config.has("sourceInfo")) {
            try {
                JSONObject sourceInfo = config.getJSONObject("sourceInfo");
                this.config.config.chatClient.getSourceInfo().apply(sourceInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (config.has("active")) {
            try {
                // Sets the static flag, so the change affects every client.
                sdkActive = config.getBoolean("active");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public enum FeedbackRating {
        THUMBS_UP,
        THUMBS_DOWN
    }

    /**
     * send() calls onStart first, then onQueued when the request is deferred.
     */
    public interface ApiCallback {
        void onStart();

        void onError(ApiError error);

        void onQueued();

        void onSuccess(Object obj);
    }

    /**
     * The fetch callbacks also use onStart for a result that has no bytes; the cached flag is
     * passed through from RequestManager.
     */
    public interface FetchCallback {
        void onStart();

        void onError(ApiError error);

        void onQueued();

        void onSuccess(Object data, boolean cached);
    }

    /**
     * Negative codes come from failures with no HTTP response: -1 for other errors, -2 for
     * timeouts, -3 for no connection. sendMessage uses -4 for body-building errors, and a disabled
     * SDK reports 0.
     */
    public static class ApiError {
        public int code;
        public String message;
        public String localizedMessage;

        public static ApiError fromVolleyError(VolleyError error) {
            ApiError apiError;
            if (error.networkResponse == null) {
                // without a response, the error class tells the code
                int statusCode;
                // The class names are compared exactly, so subclasses of these errors fall through
                // to -1.
                if (error.getClass().getName().equals("com.android.volley.NoConnectionError")) {
                    statusCode = -3;
                } else if (error.getClass().getName().equals("com.android.volley.TimeoutError")) {
                    statusCode = -2;
                } else {
                    statusCode = -1;
                }
                apiError = new ApiError(statusCode, "", "");
            } else {
                int statusCode = error.networkResponse.statusCode;
                // The body is decoded with the platform default charset.
                String errorString = new String(error.networkResponse.data);
                apiError = new ApiError(statusCode, errorString);
            }
            SdkLog.debug("Request Error:" + apiError.code + " and " + apiError.message + " and " + apiError.localizedMessage);
            return apiError;
        }

        private ApiError(int code, String message, String localizedMessage) {
            this.code = code;
            this.message = message;
            this.localizedMessage = localizedMessage;
        }

        /**
         * Parses a JSON error body: "error" and "localizedError" become the messages, and a
         * "status" field overrides the HTTP code. Example: HTTP 422 with {"error":"bad"} gives
         * code 422, message "bad" and an empty localized message. A body that isn't JSON keeps the
         * HTTP code and becomes the message as is.
         */
        private ApiError(int code, String errorResponse) {
            try {
                JSONObject data = new JSONObject(errorResponse);
                if (data.has("error")) {
                    this.message = data.getString("error");
                } else {
                    this.message = "";
                }
                if (data.has("localizedError")) {
                    this.localizedMessage = data.getString("localizedError");
                } else {
                    this.localizedMessage = "";
                }
                if (data.has("status")) {
                    this.code = Integer.parseInt(data.getString("status"));
                } else {
                    this.code = code;
                }
            } catch (JSONException ex) {
                this.code = code;
                this.message = errorResponse;
                this.localizedMessage = "";
            }
        }
    }
}
