/*
 * Handles the result of a message fetch started by a MessageRetryTask through the client's
 * RequestManager. A failure becomes an ApiError and is either retried by calling getMessage again,
 * which goes back through the client's enqueue, or handed to the caller once the shared
 * messageRetryCount is spent. In both cases the client's pending queue then advances by one item.
 */
package com.mitanix.dimelosdk.main;

import com.android.volley.VolleyError;

import network.AttachmentData;
import network.RequestManager;

class MessageRetryCallback implements RequestManager.RequestCallback {
    final MessageRetryTask task;

    MessageRetryCallback(MessageRetryTask task) {
        this.task = task;
    }

    public void onError(VolleyError exception) {
        MessagingClient.ApiError error = MessagingClient.ApiError.fromVolleyError(exception);
        // Checked before incrementing: 11 retries run, and the 12th failure reports the error and
        // resets to 0. Every failure counts, code -3 (no connection) included.
        if (this.task.client.messageRetryCount > 10) {
            this.task.client.messageRetryCount = 0;
            this.task.callback.onError(error);
        } else {
            this.task.client.messageRetryCount++;
            this.task.client.getMessage(this.task.messageId, this.task.callback);
        }
        this.task.client.onRequestFinished(true);
    }

    public void onSuccess(AttachmentData attachmentData, boolean cached) {
        if (attachmentData != null && attachmentData.bytes != null) {
            // Cached hits skip onRequestFinished, so only network results advance the pending
            // queue.
            if (!cached) {
                this.task.client.onRequestFinished(true);
            }
            this.task.callback.onSuccess(attachmentData, cached);
        } else {
            this.task.callback.onStart();
        }
    }
}
