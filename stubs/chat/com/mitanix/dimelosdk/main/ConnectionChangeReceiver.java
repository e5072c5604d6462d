package com.mitanix.dimelosdk.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the chat SDK's connectivity receiver: tells its listener each time the device's
 * connectivity changes.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    public interface ConnectivityListener {
        void onConnectivityChanged();
    }

    private ConnectivityListener listener;

    public void setListener(ConnectivityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onConnectivityChanged();
        }
    }
}
