package app.monitor;

import android.content.Intent;

/**
 * Makes the intent that binds a client manager to the agent's service: its action is the
 * manager's service name, which chooses the binder the service hands back.
 */
public interface MessageFactory {

    Intent createIntent(String serviceName);
}
