package model;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat SDK's server-side chat settings: whether attachments are allowed and the
 * system message to show in an empty
 * chat, as the registration answer sets them; listeners hear each change.
 */
public class ChatConfig {

    public interface ChatStateListener {
        void onAttachmentsEnabledChanged(boolean enabled);

        void onSystemMessageChanged(String templateId);
    }

    private final List<ChatStateListener> listeners = new ArrayList<>();
    private boolean attachmentsEnabled = true;
    private String systemMessage;

    public boolean isAttachmentsEnabled() {
        return attachmentsEnabled;
    }

    public String getSystemMessage() {
        return systemMessage;
    }

    public void registerStateListener(ChatStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterStateListener(ChatStateListener listener) {
        listeners.remove(listener);
    }

    /** The settings of a registration answer ("attachments_enabled", "system_message"). */
    public void apply(JSONObject settings) {
        if (settings.has("attachments_enabled")) {
            boolean enabled = settings.optBoolean("attachments_enabled", true);
            if (enabled != attachmentsEnabled) {
                attachmentsEnabled = enabled;
                for (ChatStateListener l : new ArrayList<>(listeners)) {
                    l.onAttachmentsEnabledChanged(enabled);
                }
            }
        }
        if (settings.has("system_message")) {
            String message = settings.isNull("system_message") ? null : settings.optString("system_message");
            systemMessage = message;
            for (ChatStateListener l : new ArrayList<>(listeners)) {
                l.onSystemMessageChanged(message);
            }
        }
    }
}
