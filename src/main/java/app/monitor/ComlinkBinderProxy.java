/*
 * Builds a MessageManagerStub binder whose calls are forwarded to the service-side manager that
 * KernelApi.getManager returns for "comlink_manager", cast to ReportEventListener. sendMessage
 * hands each MessageEvent to reportEvent. registerCallback wraps the remote MessageListener in a
 * ComlinkFetchListener and starts fetchMessages with it. getBinder returns the stub created in the
 * constructor.
 */
package app.monitor;

import android.os.RemoteException;

import app.exception.CodedException;
import app.exception.CodedWrappedException;
import app.monitor.MessageManagerApi.MessageManagerStub;
import logging.Log2;
import messaging.MessageEvent;

import java.util.List;

/**
 * Comlink proxy that forward call to comlink reporter to the actual comlink reporter available on service side
 */
public class ComlinkBinderProxy extends AbstractProxyHolder {

    /**
     * Get the service side comlink reporter
     *
     * @return comlink report listener
     */
    private ReportEventListener lookupComlinkManager() {

        // Looked up on every call rather than cached, so each forwarded call reaches whatever
        // manager is registered at that moment. The cast throws ClassCastException if that object
        // is not a ReportEventListener.
        return (ReportEventListener) KernelApi.getManager("comlink_manager");
    }

    public ComlinkBinderProxy() {

        this.binder = new MessageManagerStub() {

            @Override
            public void sendMessage(MessageEvent messageEvent) {
                lookupComlinkManager().reportEvent(messageEvent);
            }

            @Override
            public void registerCallback(MessageListener listener) {
                // Adapts service-side results to the remote listener. Success and error both reach
                // it as InformationError messages, onFinished as onFlush, lists as onMessages.
                ComlinkFetchListener internalListener = new ComlinkFetchListener() {
                    @Override
                    public void onSuccess(CodedWrappedException codedWrappedException) {
                        try {
                            // A RemoteException from the remote listener is logged and swallowed
                            // here and in the other three callbacks, so it never propagates back
                            // into the service-side manager.
                            listener.onMessage(new InformationError(codedWrappedException));
                        } catch (RemoteException e) {
                            Log2.error("ProxyBinder", e.getMessage());
                        }
                    }

                    @Override
                    public void onError(CodedException codedException) {
                        try {
                            listener.onMessage(new InformationError(codedException));
                        } catch (RemoteException e) {
                            Log2.error("ProxyBinder", e.getMessage());
                        }
                    }

                    @Override
                    public void onFinished() {
                        try {
                            listener.onFlush();
                        } catch (RemoteException e) {
                            Log2.error("ProxyBinder", e.getMessage());
                        }
                    }

                    @Override
                    public void onListResult(List list) {
                        try {
                            listener.onMessages(list);
                        } catch (RemoteException e) {
                            Log2.error("ProxyBinder", e.getMessage());
                        }
                    }
                };

                // Each registerCallback call starts a new fetch with a new adapter; nothing in
                // this class removes earlier ones.
                lookupComlinkManager().fetchMessages(internalListener);
            }
        };
    }

    @Override
    protected Object getBinder() {
        return this.binder;
    }
}
