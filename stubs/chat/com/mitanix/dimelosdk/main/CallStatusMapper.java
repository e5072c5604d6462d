package com.mitanix.dimelosdk.main;

import java.util.List;

import model.Message2;

/**
 * Stand-in for the chat SDK's video-call state: while
 * the conversation's last message is a video-call invitation, the text input is hidden (the
 * invitation's replies are the answer).
 */
final class CallStatusMapper {
    private CallStatusMapper() {
    }

    static boolean isInputHidden() {
        if (!MessengerCore.isInitialized() || MessengerCore.getInstance() == null) {
            return false;
        }
        List messages = MessengerCore.getInstance().getConfig().chatClient.getMessages();
        return !messages.isEmpty() && ((Message2) messages.get(messages.size() - 1)).isVideoCall();
    }
}
