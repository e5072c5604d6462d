package com.mitanix.dimelosdk.main;

/**
 * Stand-in for the chat SDK's message fetch task: fetches the message's
 * resource through the client's request manager; MessageRetryCallback handles the result and any
 * retry.
 */
class MessageRetryTask implements Runnable {
    final MessagingClient client;
    final String messageId;
    final MessagingClient.FetchCallback callback;

    MessageRetryTask(MessagingClient client, String messageId, MessagingClient.FetchCallback callback) {
        this.client = client;
        this.messageId = messageId;
        this.callback = callback;
    }

    public void run() {
        client.requestManager.fetch(messageId, new MessageRetryCallback(this));
    }
}
