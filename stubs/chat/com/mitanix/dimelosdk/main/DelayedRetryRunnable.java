package com.mitanix.dimelosdk.main;

/**
 * Stand-in for the chat SDK's delayed resend: the
 * failed message is sent again with one more retry counted.
 */
class DelayedRetryRunnable implements Runnable {
    final RetryErrorListener listener;

    DelayedRetryRunnable(RetryErrorListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.message.retryCount++;
        listener.client.sendMessage(listener.message, listener.callback);
    }
}
