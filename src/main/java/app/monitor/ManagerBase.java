/*
 * Base of client managers that bind to the agent's service. bind sends the intent MessageFactory
 * builds for the subclass's service name. The connection passes the binder to onBind and then
 * tells the ServiceListener. release or a disconnect calls onRelease. The bound flag, guarded by
 * the instance lock, means a repeated bind or release does nothing. Subclasses run remote calls
 * through execute or executeForResult, which log any exception and return a default.
 */
package app.monitor;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.Callable;

import logging.Log2;

/**
 * A client manager of the agent: binds the agent's service under its service name, hands the
 * binder to onBind, and runs each remote call so that a failure gives the call's default.
 */
public abstract class ManagerBase {

    private final Context context;
    private final MessageFactory messageFactory;
    private final ServiceListener serviceListener;
    private boolean bound;

    /**
     * onBind runs before the listener is told, so the listener sees a manager that holds its
     * binder.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            onBind(service);
            serviceListener.onServiceConnected(ManagerBase.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // bound stays true: the binding remains, and Android calls onServiceConnected again if
            // the service comes back.
            onRelease();
            serviceListener.onServiceDisconnected(ManagerBase.this);
        }
    };

    public ManagerBase(Context context, MessageFactory messageFactory, ServiceListener serviceListener) {
        this.context = context;
        this.messageFactory = messageFactory;
        this.serviceListener = serviceListener;
    }

    public Context getContext() {
        return context;
    }

    /** Binds the agent's service; false when the service cannot be bound. */
    public synchronized boolean bind() {
        if (!bound) {
            // When bindService returns false, bound stays false, so a later bind tries again.
            bound = context.bindService(messageFactory.createIntent(getServiceName()), connection, Context.BIND_AUTO_CREATE);
        }
        return bound;
    }

    public synchronized void release() {
        if (bound) {
            // onRelease is called here because unbindService does not call onServiceDisconnected.
            bound = false;
            context.unbindService(connection);
            onRelease();
        }
    }

    public abstract String getServiceName();

    public abstract void onBind(IBinder binder);

    protected abstract void onRelease();

    protected Object execute(String manager, String operation, Callable<?> call) {
        return executeForResult(manager, operation, call, null);
    }

    protected Object executeForResult(String manager, String operation, Callable<?> call, Object defaultValue) {
        try {
            return call.call();
        } catch (Exception e) {
            // Logged under "V3D-EQ-" plus the manager name; execute returns null here.
            Log2.error("V3D-EQ-" + manager, operation + " failed (" + e + ")");
            return defaultValue;
        }
    }
}
