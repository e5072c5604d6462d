package app.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.Log2;

/**
 * A receiver of the agent: what it does on a broadcast runs guarded, so that a failure of the
 * agent is logged and does not take the host app's process down.
 */
public abstract class ProtectedReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            onReceiveProtected(context, intent);
        } catch (RuntimeException e) {
            Log2.error("V3D-EQ-RECEIVER", getClass().getSimpleName() + " failed on " + intent.getAction() + " (" + e + ")");
        }
    }

    public abstract void onReceiveProtected(Context context, Intent intent);
}
