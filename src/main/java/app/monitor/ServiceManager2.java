package app.monitor;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import java.util.concurrent.CopyOnWriteArrayList;

import listeners.ProgressListener;
import measurement.RoleChangeListener;
import vallelix.ServiceState;

/**
 * The app's side of the monitoring agent, one per process (ConnectionManager drives it). init keeps
 * the context, the reporting flag and the first foreground notification; connect binds the agent's
 * service; the listeners hear complete() once it is bound and setProgress(code) when the binding
 * fails or drops. The bound service hands, in this process, the agent's services as the local
 * interfaces of its binder, each under its number, and its state under "state".
 */
public final class ServiceManager2 {

    /** setProgress codes: the agent's service could not be bound, or its binding dropped. */
    public static final int BIND_FAILED = 1;
    public static final int DISCONNECTED = 2;

    private static final String AGENT_SERVICE = "com.v3d.equalcore.inpc.server.EQualOneService";

    private static ServiceManager2 instance;

    private final Context context;
    private final boolean reportingEnabled;
    private final Notification notification;
    private final CopyOnWriteArrayList<ProgressListener> listeners = new CopyOnWriteArrayList<>();
    private final ServiceState unbound = new PendingState();
    private volatile IBinder binder;
    private boolean binding;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binding = false;
            binder = service;
            for (ProgressListener listener : listeners) {
                listener.complete();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
            for (ProgressListener listener : listeners) {
                listener.setProgress(DISCONNECTED);
            }
        }
    };

    private ServiceManager2(Context context, boolean reportingEnabled, Notification notification) {
        this.context = context;
        this.reportingEnabled = reportingEnabled;
        this.notification = notification;
    }

    public static synchronized void init(Context context, boolean reportingEnabled, Notification notification) {
        if (instance == null) {
            instance = new ServiceManager2(context.getApplicationContext(), reportingEnabled, notification);
        }
    }

    public static synchronized ServiceManager2 getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ServiceManager2.init() was not called");
        }
        return instance;
    }

    public void addListener(ProgressListener listener) {
        listeners.addIfAbsent(listener);
    }

    /** Binds the agent's service; once bound, a new call only tells the listeners again. */
    public synchronized void connect() {
        if (binder != null) {
            connection.onServiceConnected(null, binder);
            return;
        }
        if (binding) {
            return;
        }
        Intent intent = new Intent().setComponent(new ComponentName(context.getPackageName(), AGENT_SERVICE))
                .putExtra("reporting", reportingEnabled)
                .putExtra("notification", notification);
        binding = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!binding) {
            for (ProgressListener listener : listeners) {
                listener.setProgress(BIND_FAILED);
            }
        }
    }

    public boolean isConnected() {
        return binder != null;
    }

    /** The agent's service of this number, or null while unbound or when the agent has none. */
    public Object getService(int number) {
        IBinder current = binder;
        return current == null ? null : current.queryLocalInterface(String.valueOf(number));
    }

    public ServiceState getServiceState() {
        IBinder current = binder;
        IInterface state = current == null ? null : current.queryLocalInterface("state");
        return state instanceof ServiceState ? (ServiceState) state : unbound;
    }

    /** The state while no agent answers: unknown, and a start request fails at once. */
    private static final class PendingState implements ServiceState {
        @Override
        public Integer getValue() {
            return null;
        }

        @Override
        public void sendRequest(String jobId, RoleChangeListener listener) {
            listener.onModeChanged(new InformationError(BIND_FAILED, "monitoring agent not connected"));
        }

        @Override
        public void clearRequest() {
            // nothing stays pending: each request was answered at once
        }
    }
}
