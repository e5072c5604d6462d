/*
 * Holds one chat's state and sends its server calls through the MessagingClient kept in the shared
 * SdkState. That state is the conversation's messages in a MessageStore, a thread list, drafts
 * keyed by thread uuid, the unread count, the current user's id and edit flag, and the thread-list
 * header taken from the server's source info. Loading a page parses the answer's "messages" array
 * into the store, records "unread_count" in Drafts, marks the client ready and hands the page and
 * its cursors to the callback. Sending gives the message a random uuid when it has none, adds it
 * to the store if it is not there, then clears or sets its pending, failed and retry flags when
 * the answer comes back. Each configuration event sets the requester's state to 0, and a
 * device-token change is also saved to SharedPreferences.
 */
package com.mitanix.dimelosdk.main;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.media.ImageHolder;
import model.ChatConfig;
import model.ConversationItem;
import model.Message2;
import model.MessageAttachment;
import model.MessageStore;
import network.AttachmentData;

/**
 * Stand-in for the chat SDK's chat client:
 * the conversation's messages (MessageStore) and threads, loaded and sent through the SDK's
 * MessagingClient; drafts per thread; the SDK's configuration events; the user's profile.
 */
public class ChatClient {

    /** A send: started, done (with the result), failed (with the temporary message), finished. */
    public interface SendCallback<T> {
        void onStart();

        void onSuccess(T result);

        void onError(Message2 failedTemp, MessagingClient.ApiError error);

        void onFinish();
    }

    /** A count or flag fetched from the server. */
    public interface CountCallback<T> {
        void onStart();

        void onSuccess(T result);

        void onFinish();

        void onError(MessagingClient.ApiError error);
    }

    /** A page of messages loaded. */
    public interface ThreadCallback {
        void onStart();

        void onMessagesLoaded(List newMessages, long beforeCursor, long cursor, boolean unread, boolean locked, boolean inputDisabled);

        void onFinish();

        void onError(MessagingClient.ApiError error);
    }

    /** The thread list loaded. */
    public interface ThreadLoadListener {
        void onStart();

        void onSuccess(List items);

        void onCancel();

        void onError(MessagingClient.ApiError error);
    }

    /** A message deleted (or not). */
    public interface DeleteCallback {
        void onStart();

        default void onQueued() {
        }

        void onSuccess(Object response);

        void onError(Message2 message, MessagingClient.ApiError error);

        default void onFinish() {
        }
    }

    /** A feedback sent. */
    public interface ResultCallback {
        void onSuccess(Object response);

        void onError(MessagingClient.ApiError error);
    }

    /** An attachment loaded for display. */
    public interface LoadListener {
        void onLoadStarted();

        void onLoaded(AttachmentData data, boolean isPdf);

        void onCancelled();

        void onError(MessagingClient.ApiError error);
    }

    /** The drafts typed and not sent, per thread. */
    public static class Drafts {
        private static final String NO_THREAD = "";
        private final Map<String, String> drafts = new HashMap<>();
        private int unreadCount;

        public void saveDraft(String text) {
            saveDraft(text, NO_THREAD);
        }

        public void saveDraft(String text, String threadUuid) {
            drafts.put(threadUuid == null ? NO_THREAD : threadUuid, text);
        }

        public String getDraft() {
            return getDraft(NO_THREAD);
        }

        public String getDraft(String threadUuid) {
            String draft = drafts.get(threadUuid == null ? NO_THREAD : threadUuid);
            return draft == null || draft.isEmpty() ? null : draft;
        }

        public void clearDraft(String threadUuid) {
            drafts.remove(threadUuid == null ? NO_THREAD : threadUuid);
        }

        public void clearAllDrafts() {
            drafts.clear();
        }

        /** The unread messages of the shown conversation. */
        public int getUnreadCount() {
            return unreadCount;
        }

        void setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
        }
    }

    /** The SDK's configuration changes: each one ends the registration, so the next call registers again. */
    public class Events {
        private int unreadCount;

        private void reRegister() {
            apiRequester().setState(0);
        }

        public void onDomainNameChanged(MessengerCore core) {
            reRegister();
        }

        public void onHostNameChanged(MessengerCore core) {
            reRegister();
        }

        public void onApiKeyChanged(MessengerCore core) {
            reRegister();
        }

        public void onApiSecretChanged(MessengerCore core) {
            reRegister();
        }

        public void onAuthenticationInfoChanged(MessengerCore core) {
            reRegister();
        }

        public void onMessageContextChanged(MessengerCore core) {
            reRegister();
        }

        public void onDeviceTokenChanged(MessengerCore core) {
            deviceToken = core.getDeviceToken();
            prefs.edit().putString("deviceToken", deviceToken).apply();
            reRegister();
        }

        public void onSecureChanged(MessengerCore core) {
            reRegister();
        }

        /** A push: its unread count ("n") is kept and told to the helper. */
        public void handleNotification(JSONObject payload, MessengerCore.UnreadCallback helper) {
            if (payload.has("n")) {
                unreadCount = payload.optInt("n", unreadCount);
                if (helper != null) {
                    helper.onUnreadCount(unreadCount);
                }
            }
        }

        public int getUnreadCount() {
            return unreadCount;
        }
    }

    /** The user's side: its id and whether it may edit its messages. */
    public static class CurrentUser {
        private String id = "";
        private boolean canEdit = true;

        public String getId() {
            return id;
        }

        public boolean canEdit() {
            return canEdit;
        }
    }

    /** The thread list's header, as the server's source info sets it. */
    public static class UserProfile {
        private ConversationItem headerItem = ConversationItem.header(null, null);

        public ConversationItem getHeaderItem() {
            return headerItem;
        }
    }

    /** The source's info of the registration answer (the thread list header's title and text). */
    public class SourceInfo {
        public void apply(JSONObject sourceInfo) {
            userProfile.headerItem = ConversationItem.header(sourceInfo.optString("title", null), sourceInfo.optString("description", null));
            if (sourceInfo.has("user_id")) {
                currentUser.id = sourceInfo.optString("user_id", "");
            }
            currentUser.canEdit = sourceInfo.optBoolean("can_edit_messages", true);
        }
    }

    /** Downloads an attachment for display (a PDF is told apart by its URL). */
    public static class AttachmentLoader {
        private final MessengerCore.SdkState state;

        AttachmentLoader(MessengerCore.SdkState state) {
            this.state = state;
        }

        public void load(final String url, final LoadListener listener) {
            listener.onLoadStarted();
            state.apiRequester.downloadFile(url, new MessagingClient.FetchCallback() {
                public void onStart() {
                }

                public void onQueued() {
                }

                public void onError(MessagingClient.ApiError error) {
                    listener.onError(error);
                }

                public void onSuccess(Object data, boolean cached) {
                    AttachmentData attachment = (AttachmentData) data;
                    listener.onLoaded(attachment, url != null && url.toLowerCase(java.util.Locale.ROOT).contains(".pdf"));
                }
            });
        }
    }

    private final MessengerCore.SdkState state;
    private final SharedPreferences prefs;
    private final ChatConfig chatConfig = new ChatConfig();
    private final MessageStore messageStore = new MessageStore(chatConfig);
    private final ArrayList<ConversationItem> threads = new ArrayList<>();
    private final Drafts drafts = new Drafts();
    private final Events events = new Events();
    private final CurrentUser currentUser = new CurrentUser();
    private final UserProfile userProfile = new UserProfile();
    private final SourceInfo sourceInfo = new SourceInfo();
    private String threadUuid;
    private String selectedThreadUuid;
    private String deviceToken;
    private boolean ready;

    ChatClient(Context context, MessengerCore.SdkState state) {
        this.state = state;
        this.prefs = context.getSharedPreferences("mitanix_chat_client", Context.MODE_PRIVATE);
        this.deviceToken = prefs.getString("deviceToken", "");
    }

    private MessagingClient apiRequester() {
        return state.apiRequester;
    }

    public List getMessages() {
        return messageStore.getMessages();
    }

    public List getMessageList() {
        return messageStore.getMessages();
    }

    public MessageStore messageStore() {
        return messageStore;
    }

    public MessageStore getMessageStore() {
        return messageStore;
    }

    public ChatConfig chatConfig() {
        return chatConfig;
    }

    public Drafts drafts() {
        return drafts;
    }

    public Events getEvents() {
        return events;
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public CurrentUser getCurrentUser() {
        return currentUser;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public List getThreads() {
        return threads;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    /** True once a first page of messages was loaded. */
    public boolean isReady() {
        return ready;
    }

    /** The thread the chat shows (null: the single conversation); another one empties the store. */
    public void setThread(String uuid) {
        if (uuid == null ? threadUuid != null : !uuid.equals(threadUuid)) {
            messageStore.clear();
            ready = false;
        }
        threadUuid = uuid;
    }

    public void setSelectedThread(String uuid) {
        selectedThreadUuid = uuid;
    }

    public void resetSession() {
        messageStore.clear();
        threads.clear();
        ready = false;
    }

    public void clearCache() {
        threads.clear();
    }

    /** The chat screen is gone: nothing is shown any more. */
    public void release() {
        ready = false;
    }

    /** The thread list survives the screen: the selected thread is kept. */
    public void saveState() {
        prefs.edit().putString("selectedThread", selectedThreadUuid).apply();
    }

    public String getSummaryFor(String uuid) {
        ConversationItem item = findThread(uuid, threads);
        return item == null ? null : item.subject;
    }

    public ConversationItem findThread(String uuid, List items) {
        if (uuid == null || items == null) {
            return null;
        }
        for (Object o : items) {
            ConversationItem item = (ConversationItem) o;
            if (uuid.equals(item.threadUuid)) {
                return item;
            }
        }
        return null;
    }

    // --- loading ---

    public void loadLatest(int limit, String uuid, ThreadCallback callback) {
        load(limit, 0, 0, uuid, callback);
    }

    /** The messages newer than the newest shown. */
    public void loadNewer(int limit, String uuid, ThreadCallback callback) {
        Message2 latest = messageStore.latest();
        load(limit, latest == null ? 0 : latest.createdAt, 0, uuid, callback);
    }

    /** A page of older messages, before the given time. */
    public void loadPage(int limit, long from, long count, String uuid, ThreadCallback callback) {
        load(limit, 0, from, uuid, callback);
    }

    private void load(int limit, final long since, final long until, final String uuid, final ThreadCallback callback) {
        apiRequester().getMessages(limit, since, until, uuid, new MessagingClient.ApiCallback() {
            public void onStart() {
                callback.onStart();
            }

            public void onQueued() {
            }

            public void onError(MessagingClient.ApiError error) {
                callback.onError(error);
                callback.onFinish();
            }

            public void onSuccess(Object obj) {
                JSONObject json = (JSONObject) obj;
                JSONArray list = json.optJSONArray("messages");
                List<Message2> loaded = new ArrayList<>();
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject m = list.optJSONObject(i);
                        if (m != null) {
                            Message2 message = new Message2(m);
                            loaded.add(message);
                            messageStore.update(message);
                        }
                    }
                }
                int unread = json.optInt("unread_count", 0);
                drafts.setUnreadCount(unread);
                if (until != 0 && loaded.isEmpty()) {
                    messageStore.setFullyLoaded(true);
                }
                ready = true;
                callback.onMessagesLoaded(loaded, json.optLong("before", until), json.optLong("cursor", since),
                        unread > 0, json.optBoolean("locked", false), json.optBoolean("disable_text_input", false));
                callback.onFinish();
            }
        });
    }

    /** Whether the thread has unread messages (the shown ones are marked read). */
    public void loadUnreadCounts(String uuid, final CountCallback<Boolean> callback) {
        markThreadRead(uuid);
        callback.onStart();
        callback.onSuccess(drafts.getUnreadCount() > 0);
        callback.onFinish();
    }

    public void fetchUnreadCount(final CountCallback<Integer> callback) {
        apiRequester().getStatus(new MessagingClient.ApiCallback() {
            public void onStart() {
                callback.onStart();
            }

            public void onQueued() {
            }

            public void onError(MessagingClient.ApiError error) {
                callback.onError(error);
                callback.onFinish();
            }

            public void onSuccess(Object obj) {
                int count = ((JSONObject) obj).optInt("unread_messages", 0);
                callback.onSuccess(count);
                callback.onFinish();
            }
        });
    }

    public void markThreadRead(String uuid) {
        List<Message2> shown = messageStore.getThreadMessages(uuid);
        if (shown.isEmpty()) {
            return;
        }
        apiRequester().markMessagesRead(shown, new MessagingClient.ApiCallback() {
            public void onStart() {
            }

            public void onQueued() {
            }

            public void onError(MessagingClient.ApiError error) {
            }

            public void onSuccess(Object obj) {
                drafts.setUnreadCount(0);
            }
        });
    }

    public void fetchThreads(final ThreadLoadListener listener) {
        apiRequester().getThreads(new MessagingClient.ApiCallback() {
            public void onStart() {
                listener.onStart();
            }

            public void onQueued() {
            }

            public void onError(MessagingClient.ApiError error) {
                listener.onError(error);
            }

            public void onSuccess(Object obj) {
                JSONArray list = ((JSONObject) obj).optJSONArray("threads");
                List<ConversationItem> items = new ArrayList<>();
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject t = list.optJSONObject(i);
                        if (t != null) {
                            items.add(ConversationItem.fromJson(t));
                        }
                    }
                }
                listener.onSuccess(items);
            }
        });
    }

    public void loadMedia(String url, MessagingClient.FetchCallback callback) {
        apiRequester().downloadFile(url, callback);
    }

    // --- sending ---

    public void sendText(String text, String metadata, String callToAction, String uuid, SendCallback callback, boolean silent) {
        Message2 message = new Message2(uuid, false, text, null, currentUser.id, null, "user");
        message.fromUser = true;
        message.pending = true;
        message.userInfoHidden = silent;
        if (callToAction != null) {
            message.structuredReplyUuid = callToAction;
        }
        send(message, callback);
    }

    public void sendMessage(String text, String metadata, String callToAction, String uuid, SendCallback callback, boolean silent) {
        sendText(text, metadata, callToAction, uuid, callback, silent);
    }

    public void sendThreadMessage(String text, boolean silent, String uuid, SendCallback callback) {
        sendText(text, null, null, uuid, callback, silent);
    }

    /** An image (its bytes, or the picked file's) sent as the message's attachment. */
    public void sendImage(ImageHolder image, String path, String uuid, SendCallback callback) {
        Message2 message = new Message2(uuid, false, "", null, currentUser.id, null, "user");
        message.fromUser = true;
        message.pending = true;
        MessageAttachment attachment = new MessageAttachment();
        attachment.bytes = image.hasBytes() ? image.bytes : image.getImage() == null ? null : image.getImage().bytes;
        attachment.fieldName = "attachment";
        attachment.mimeType = "image/jpeg";
        attachment.extension = "jpg";
        attachment.fileName = path;
        message.attachments.add(attachment);
        message.attachment = attachment;
        send(message, callback);
    }

    public void retryMessage(Message2 message) {
        message.failed = false;
        message.retrying = true;
        message.pending = true;
        send(message, null);
    }

    @SuppressWarnings("unchecked")
    private void send(final Message2 message, final SendCallback callback) {
        // The message's own uuid goes with it, so the server's copy in a list loaded meanwhile is this one.
        if (message.uuid == null) {
            message.uuid = UUID.randomUUID().toString();
        }
        if (!messageStore.getMessages().contains(message)) {
            messageStore.addMessage(message);
        }
        apiRequester().sendMessage(message, new MessagingClient.ApiCallback() {
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            public void onQueued() {
            }

            public void onError(MessagingClient.ApiError error) {
                message.pending = false;
                message.retrying = false;
                message.failed = true;
                message.showRetry = true;
                message.error = error.code;
                messageStore.update(message);
                if (callback != null) {
                    callback.onError(message, error);
                    callback.onFinish();
                }
            }

            public void onSuccess(Object obj) {
                JSONObject json = (JSONObject) obj;
                message.pending = false;
                message.retrying = false;
                message.failed = false;
                message.uuid = json.optString("uuid", message.uuid);
                messageStore.update(message);
                if (callback != null) {
                    callback.onSuccess(null);
                    callback.onFinish();
                }
            }
        });
    }

    public void submitFeedback(final ResultCallback callback, Message2 message, MessagingClient.FeedbackRating rating) {
        apiRequester().submitFeedback(new MessagingClient.ApiCallback() {
            public void onStart() {
            }

            public void onQueued() {
            }

            public void onError(MessagingClient.ApiError error) {
                callback.onError(error);
            }

            public void onSuccess(Object obj) {
                callback.onSuccess(obj);
            }
        }, message.uuid, rating);
    }

    public void deleteMessage(final DeleteCallback callback, final Message2 message) {
        apiRequester().deleteMessage(new MessagingClient.ApiCallback() {
            public void onStart() {
                callback.onStart();
            }

            public void onQueued() {
                callback.onQueued();
            }

            public void onError(MessagingClient.ApiError error) {
                callback.onError(message, error);
                callback.onFinish();
            }

            public void onSuccess(Object obj) {
                message.setDeleted(true);
                messageStore.update(message);
                callback.onSuccess(obj);
                callback.onFinish();
            }
        }, message.uuid);
    }
}
