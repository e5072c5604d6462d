/*
 * When run, either at once or later from the client's pending queue, fetches the attachment's URL
 * through the client's RequestManager and hands the outcome to a PreviewRequestCallback.
 */
package com.mitanix.dimelosdk.main;

import model.MessageAttachment;

class PreviewRequestTask implements Runnable {
    final MessagingClient client;
    final MessageAttachment attachment;
    final MessagingClient.FetchCallback callback;

    PreviewRequestTask(MessagingClient client, MessageAttachment attachment, MessagingClient.FetchCallback callback) {
        this.client = client;
        this.attachment = attachment;
        this.callback = callback;
    }

    public void run() {
        client.requestManager.fetch(attachment.url, new PreviewRequestCallback(this));
    }
}
