/*
 * Sends broadcasts addressed to one receiver class inside the sending context's own package. The
 * class name is fixed when the Broadcaster is built, and each send builds an explicit intent for
 * that component.
 */
package app.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Sends the agent's com.v3d.equalone.ACTION_* broadcasts to the app's receiver, the class that
 * equalone_config names (broadcastReceiverClassName).
 */
public class Broadcaster {

    private final String receiverClassName;

    public Broadcaster(DefaultConfig config) {
        // Read once here, so a later change to the config does not reach an existing Broadcaster.
        this.receiverClassName = config.getBroadcastReceiverClassName();
    }

    public void sendBroadcast(Context context, String action) {
        sendBroadcast(context, action, null);
    }

    public void sendBroadcast(Context context, String action, Bundle extras) {
        // setClassName makes the intent explicit, so only that component in this package receives
        // it.
        Intent intent = new Intent(action).setClassName(context.getPackageName(), receiverClassName);
        // With no extras, the intent carries the action alone.
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.sendBroadcast(intent);
    }
}
