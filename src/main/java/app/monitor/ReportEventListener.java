package app.monitor;

import messaging.MessageEvent;

/**
 * The comlink manager as its binder reaches it (a manager the kernel hands out): fetches the new
 * messages, and takes the app's events on a message.
 */
public interface ReportEventListener extends KernelManager {

    void fetchMessages(ComlinkFetchListener listener);

    void reportEvent(MessageEvent event);
}
