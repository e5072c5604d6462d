package model;

import org.json.JSONObject;

/**
 * Stand-in for the chat SDK's thread-list row: one conversation (its subject, last message and
 * unread count) or the list's header (a
 * title and description).
 */
public class ConversationItem {
    public String threadUuid;
    public String senderName;
    public String senderType;
    /** The last message's text. */
    public String body;
    /** The last message's time, in seconds. */
    public Long timestamp;
    public String subject;
    public int unreadCount;
    public boolean closed;
    public boolean textInputDisabled;
    public boolean statusVisible = true;
    public String title;
    public String description;

    public ConversationItem(String threadUuid, String senderName, String body, long timestamp, String subject, int unreadCount) {
        this.threadUuid = threadUuid;
        this.senderName = senderName;
        this.body = body;
        this.timestamp = timestamp;
        this.subject = subject;
        this.unreadCount = unreadCount;
    }

    /** The header row of the thread list. */
    public static ConversationItem header(String title, String description) {
        ConversationItem item = new ConversationItem(null, null, null, 0, null, 0);
        item.title = title;
        item.description = description;
        return item;
    }

    /** A thread as the server lists it. */
    public static ConversationItem fromJson(JSONObject json) {
        JSONObject last = json.optJSONObject("last_message");
        ConversationItem item = new ConversationItem(
                json.optString("uuid", null),
                last == null ? null : last.optString("sender_name", null),
                last == null ? null : last.optString("text", null),
                last == null ? 0 : last.optLong("created_at", 0),
                json.optString("subject", null),
                json.optInt("unread_count", 0));
        item.senderType = last == null ? null : last.optString("sender_type", null);
        item.closed = json.optBoolean("closed", false);
        item.textInputDisabled = json.optBoolean("disable_text_input", false);
        return item;
    }

    public boolean isHeader() {
        return title != null || description != null;
    }
}
