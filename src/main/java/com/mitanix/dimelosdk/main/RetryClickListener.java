/*
 * Handles the retry dialog's positive button. It clears the message's retry flags and count, hides
 * the retry view and reveals the sending view when one was given. It then asks the chat client to
 * resend the message.
 */
package com.mitanix.dimelosdk.main;

import android.content.DialogInterface;
import android.view.View;

import model.Message2;

class RetryClickListener implements DialogInterface.OnClickListener {

    final View sendingView;
    final Message2 message;
    final View retryView;

    RetryClickListener(View sendingView, Message2 message, View retryView) {
        this.sendingView = sendingView;
        this.message = message;
        this.retryView = retryView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(sendingView!=null){
            sendingView.setVisibility(View.VISIBLE);
        }
        message.showRetry = false;
        message.retrying = false;
        retryView.setVisibility(View.GONE);
        message.retryCount = 0;
        // Reads the static chat state set by the MessageAdapter constructor.
        MessageAdapter.chatManager.chatClient.retryMessage(message);
    }

}
