package model;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import location.MessageLocation;

/**
 * Stand-in for the chat SDK's message: one
 * message of a conversation, as the server sends it, as a push notification carries it, or as the
 * chat makes it locally (a system line, a message being sent).
 */
public class Message2 {

    /** The attachments of a message. */
    public static class Attachments {
        private final List<MessageAttachment> items = new ArrayList<>();

        public List getItems() {
            return items;
        }

        public int size() {
            return items.size();
        }

        public void add(MessageAttachment attachment) {
            items.add(attachment);
        }

        /** The attachment with this id, or null. */
        public MessageAttachment find(String id) {
            for (MessageAttachment a : items) {
                if (a.id != null && a.id.equals(id)) {
                    return a;
                }
            }
            return null;
        }

        public JSONArray toJson() throws JSONException {
            JSONArray array = new JSONArray();
            for (MessageAttachment a : items) {
                array.put(a.toJson());
            }
            return array;
        }
    }

    /** The structured part of a message. */
    public static class Payload {
        public MessageContent content = new MessageContent();
    }

    public long id;
    public String uuid;
    /** The id a push notification gives the message. */
    public String messageId;
    public String threadUuid;
    public String text;
    /** "user", "agent", "system", "locked_thread", "event"... */
    public String type;
    public String sender;
    public String senderId;
    public String senderType;
    public String senderName;
    /** Creation time, in seconds. */
    public long createdAt;
    /** Creation time, in seconds (what the list's dates show). */
    public long timestamp;
    public Long date;
    public Payload payload = new Payload();
    public Attachments attachments = new Attachments();
    /** The first attachment, shown as the sender's picture. */
    public MessageAttachment attachment;
    public MessageLocation location;
    public String structuredReplyUuid;
    public String inReplyToUuid;
    public boolean fromUser;
    public boolean pending;
    public boolean failed;
    public boolean retrying;
    public int retryCount;
    public boolean showRetry;
    public boolean showStatus = true;
    /** The code of the error that made the send fail, or null. */
    public Integer error;
    public boolean locked;
    public boolean contextMenuDisabled;
    public boolean menuEnabled = true;
    public boolean userInfoHidden;
    public boolean inputOpen;
    private boolean deleted;
    private boolean loaded;
    private boolean silent;
    private boolean highlighted;

    /** A line the chat makes itself (a system message, the locked-thread notice). */
    public Message2(String threadUuid, boolean locked, String text, String senderName, String senderId, MessageLocation location, String type) {
        this.threadUuid = threadUuid;
        this.locked = locked;
        this.text = text;
        this.senderName = senderName;
        this.senderId = senderId;
        this.location = location;
        this.type = type;
        this.timestamp = System.currentTimeMillis() / 1000;
        this.createdAt = this.timestamp;
        this.date = this.timestamp * 1000;
    }

    /** The message a push notification carries (keys of the SDK's push payload). */
    public Message2(Bundle bundle) {
        this.messageId = bundle.getString("mid");
        this.uuid = this.messageId;
        this.threadUuid = bundle.getString("t_uuid");
        this.text = bundle.getString("message", bundle.getString("alert"));
        this.type = bundle.getString("type", "agent");
        this.senderName = bundle.getString("sender_name");
        this.silent = "1".equals(bundle.getString("silent")) || "true".equals(bundle.getString("silent"));
        this.timestamp = System.currentTimeMillis() / 1000;
        this.createdAt = this.timestamp;
        this.date = this.timestamp * 1000;
    }

    /** A message as the server lists it. */
    public Message2(JSONObject json) {
        this.id = json.optLong("id", 0);
        this.uuid = json.optString("uuid", null);
        this.messageId = this.uuid;
        this.threadUuid = json.optString("thread_uuid", null);
        this.text = json.optString("text", "");
        this.type = json.optString("type", json.optBoolean("from_user", false) ? "user" : "agent");
        this.sender = json.optString("sender", null);
        this.senderId = json.optString("sender_id", "");
        this.senderType = json.optString("sender_type", this.type);
        this.senderName = json.optString("sender_name", null);
        this.fromUser = json.optBoolean("from_user", "user".equals(this.type));
        this.createdAt = json.optLong("created_at", System.currentTimeMillis() / 1000);
        this.timestamp = this.createdAt;
        this.date = json.has("date") ? json.optLong("date") : this.timestamp * 1000;
        this.deleted = json.optBoolean("deleted", false);
        this.highlighted = json.optBoolean("highlighted", false);
        this.structuredReplyUuid = json.optString("structured_reply_uuid", null);
        this.inReplyToUuid = json.optString("in_reply_to_uuid", null);
        this.payload.content = MessageContent.fromJson(json.optJSONObject("structured_content"));
        JSONArray list = json.optJSONArray("attachments");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject a = list.optJSONObject(i);
                if (a != null) {
                    attachments.add(MessageAttachment.fromJson(a));
                }
            }
        }
        if (attachments.size() > 0) {
            attachment = (MessageAttachment) attachments.getItems().get(0);
        }
        JSONObject loc = json.optJSONObject("location");
        if (loc != null) {
            location = MessageLocation.fromJson(loc);
        }
    }

    public boolean isFromUser() {
        return fromUser;
    }

    public boolean isFromAgent() {
        return "agent".equals(senderType) || "agent".equals(type);
    }

    public boolean isSystem() {
        return "system".equals(type);
    }

    public boolean isEvent() {
        return "event".equals(type);
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isSending() {
        return pending && !failed;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isLocation() {
        return location != null;
    }

    public boolean hasAttachment() {
        return attachments.size() > 0;
    }

    public boolean hasAttachments() {
        return attachments.size() > 1;
    }

    public boolean hasImage() {
        return attachment != null && attachment.isImage();
    }

    public boolean hasFile() {
        return attachment != null && !attachment.isImage();
    }

    private String contentType() {
        return payload.content == null ? null : payload.content.type;
    }

    public boolean isCard() {
        return "card".equals(contentType());
    }

    public boolean isQuickReply() {
        return "quick_reply".equals(contentType());
    }

    public boolean isOpenForReply() {
        return "open_reply".equals(contentType());
    }

    public boolean isVideoCall() {
        return "video_call_select".equals(contentType());
    }

    public boolean isHeaderMessage() {
        return payload.content != null && payload.content.header != null && contentType() == null;
    }

    public boolean hasFooter() {
        return payload.content != null && payload.content.footer != null;
    }

    /** A message with structured content (a card, replies, a page to open). */
    public boolean hasContent() {
        return payload.content != null && payload.content.type != null;
    }

    public boolean hasUrlContent() {
        return payload.content != null && payload.content.url != null;
    }

    /** A message whose content disables typing until one of its actions is chosen. */
    public boolean isBlocking() {
        return payload.content != null && payload.content.textInputDisabled;
    }
}
