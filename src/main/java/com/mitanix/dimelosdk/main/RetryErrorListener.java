/*
 * Handles errors for sendMessage requests. It first reports the finished request without advancing
 * the pending queue, then turns the failure into an ApiError. Only a no-connection error (code -3)
 * on a message with fewer than three retries is scheduled again on the main thread; any other
 * failure goes to the caller's onError.
 */
package com.mitanix.dimelosdk.main;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import model.Message2;

class RetryErrorListener implements Response.ErrorListener {
    final MessagingClient client;
    final Message2 message;
    final MessagingClient.ApiCallback callback;

    RetryErrorListener(MessagingClient client, Message2 message, MessagingClient.ApiCallback callback) {
        this.client = client;
        this.message = message;
        this.callback = callback;
    }

    public void onErrorResponse(VolleyError exception) {
        this.client.onRequestFinished(false);
        MessagingClient.ApiError error = MessagingClient.ApiError.fromVolleyError(exception);
        if (error.code == -3 && this.message.retryCount < 3) {
            // The delay is 5 s when retryCount is 0 and retryCount × 10 s otherwise, so 1 gives 10
            // s and 2 gives 20 s. The count is only read here.
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedRetryRunnable(this), this.message.retryCount == 0 ? 5000 : this.message.retryCount * 10000);
        } else {
            this.callback.onError(error);
        }
    }
}
