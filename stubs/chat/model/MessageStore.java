package model;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat SDK's message store: the shown conversation's messages in order, the
 * observers (the chat's adapter observer)
 * told of each insertion, change and removal, the one temporary line (a system message), and the
 * chat settings the registration answer carries.
 */
public class MessageStore {

    private final ArrayList<Message2> messages = new ArrayList<>();
    private final List<RecyclerView.AdapterDataObserver> observers = new ArrayList<>();
    private final ChatConfig chatConfig;
    private boolean fullyLoaded;

    public MessageStore(ChatConfig chatConfig) {
        this.chatConfig = chatConfig;
    }

    public ArrayList getMessages() {
        return messages;
    }

    public void registerObserver(RecyclerView.AdapterDataObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(RecyclerView.AdapterDataObserver observer) {
        observers.remove(observer);
    }

    public void addMessage(Message2 message) {
        messages.add(message);
        for (RecyclerView.AdapterDataObserver o : new ArrayList<>(observers)) {
            o.onItemRangeInserted(messages.size() - 1, 1);
        }
    }

    /** A null message (the chat's caller hands one when it has no system line to show) inserts nothing. */
    public void insertMessage(Message2 message, int index) {
        if (message == null) {
            return;
        }
        int at = Math.max(0, Math.min(index, messages.size()));
        messages.add(at, message);
        for (RecyclerView.AdapterDataObserver o : new ArrayList<>(observers)) {
            o.onItemRangeInserted(at, 1);
        }
    }

    public void removeMessage(Message2 message) {
        int index = messages.indexOf(message);
        if (index >= 0) {
            messages.remove(index);
            for (RecyclerView.AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onItemRangeRemoved(index, 1);
            }
        }
    }

    /** The system line the chat added itself, or null. */
    public Message2 getTemporaryMessage() {
        int index = getTemporaryIndex();
        return index < 0 ? null : messages.get(index);
    }

    public int getTemporaryIndex() {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).isSystem() && messages.get(i).uuid == null) {
                return i;
            }
        }
        return -1;
    }

    public List<Message2> getThreadMessages(String threadUuid) {
        List<Message2> out = new ArrayList<>();
        for (Message2 m : messages) {
            if (threadUuid == null ? m.threadUuid == null : threadUuid.equals(m.threadUuid)) {
                out.add(m);
            }
        }
        return out;
    }

    public boolean isFullyLoaded() {
        return fullyLoaded;
    }

    public void setFullyLoaded(boolean fullyLoaded) {
        this.fullyLoaded = fullyLoaded;
    }

    public Message2 latest() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * A message that arrived (by push or a load): replaces the stored one with the same uuid, or
     * is added in date order. False when it was already there unchanged.
     */
    public boolean update(Message2 message) {
        String key = message.uuid != null ? message.uuid : message.messageId;
        for (int i = 0; i < messages.size(); i++) {
            Message2 m = messages.get(i);
            String k = m.uuid != null ? m.uuid : m.messageId;
            if (key != null && key.equals(k)) {
                if (m.text != null && m.text.equals(message.text) && m.isDeleted() == message.isDeleted()) {
                    return false;
                }
                messages.set(i, message);
                for (RecyclerView.AdapterDataObserver o : new ArrayList<>(observers)) {
                    o.onItemRangeChanged(i, 1);
                }
                return true;
            }
        }
        int at = messages.size();
        while (at > 0 && messages.get(at - 1).timestamp > message.timestamp) {
            at--;
        }
        insertMessage(message, at);
        return true;
    }

    /** The chat settings of a registration answer. */
    public void update(JSONObject settings, Object unused) {
        chatConfig.apply(settings);
    }

    public void clear() {
        int count = messages.size();
        messages.clear();
        fullyLoaded = false;
        if (count > 0) {
            for (RecyclerView.AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onItemRangeRemoved(0, count);
            }
        }
    }
}
