package com.mitanix.dimelosdk.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;

/**
 * Stand-in for the chat SDK's inline-reply receiver: the text typed in the notification is sent as
 * a chat message; the notification
 * goes once the send ends.
 */
public class ReplyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle results = RemoteInput.getResultsFromIntent(intent);
        CharSequence reply = results == null ? null : results.getCharSequence("KEY_INLINE_REPLY");
        if (reply == null || !MessengerCore.isInitialized()) {
            return;
        }
        MessengerCore core = MessengerCore.getInstance();
        core.sendMessageWithCallback(reply.toString(), core.createNotifyCallback(NotificationManagerCompat.from(context)));
    }
}
