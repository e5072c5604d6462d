package app.monitor;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.error.ErrorInfo;
import listeners.ProgressListener;
import measurement.RoleChangeListener;
import vallelix.FlagService;
import vallelix.ScanService;
import vallelix.ServiceState;
import wrappers.FlagWrapper;
import wrappers.ServiceWrapper;
import wrappers.WebViewController;

/**
 * The app's side of the monitoring agent, one per process (ConnectionManager drives it). init keeps
 * the context, the reporting flag and the first foreground notification; connect starts the agent's
 * kernel service (com.v3d.equalcore.internal.KernelService, which checks the licence) and binds the agent's
 * service for its kernel's binder (the action "SERVICE_PROXY", as vallelix.ServiceLocator hands it)
 * and initialises the kernel, in the foreground with the notification when one was given; the
 * listeners hear complete() once the kernel is initialised and setProgress(code) when the binding
 * fails or drops. The state and the start request are the kernel's (ProxyStub); the state value is
 * the kernel's status in tens (0 none, 1 initialising, 2 initialised, 3 starting, 4 started,
 * 5 stopping; ConnectionManager and EQRetryService read 2 as "a request waits"). The agent's services by number are the client
 * wrappers over the agent's client services, bound with the kernel's binder: 100 the agent's
 * information (ServiceWrapper over ScanService), 300 its monitoring switch (FlagWrapper over
 * FlagService), 900 the scenarios the user starts, a WebSession each (WebViewController over
 * OcmManager).
 */
public final class ServiceManager2 {

    /** setProgress codes: the agent's service could not be bound, or its binding dropped. */
    public static final int BIND_FAILED = 1;
    public static final int DISCONNECTED = 2;

    private static final String AGENT_SERVICE = "com.v3d.equalcore.inpc.server.EQualOneService";
    private static final String KERNEL_BINDER = "SERVICE_PROXY";
    private static final String KERNEL_SERVICE = "com.v3d.equalcore.internal.KernelService";

    private static ServiceManager2 instance;

    private final Context context;
    private final boolean reportingEnabled;
    private final Notification notification;
    private final CopyOnWriteArrayList<ProgressListener> listeners = new CopyOnWriteArrayList<>();
    private final ServiceState unbound = new PendingState();
    private volatile IBinder binder;
    private boolean binding;
    private final ScanService information;
    private final FlagService monitoring;
    private final OcmManager scenarios;
    private final Map<Integer, Object> services = new HashMap<>();

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binding = false;
            binder = service;
            try {
                ProxyStub kernel = ProxyStub.Stub.asInterface(service);
                if (notification != null) {
                    kernel.initForeground(kernelCallbacks, notification);
                } else {
                    kernel.initKernel(kernelCallbacks);
                }
            } catch (RemoteException e) {
                onServiceDisconnected(name);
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

    /** The kernel's life as the app hears it: only its initialisation is followed (complete()). */
    private final CoreLifecycleCallbacks kernelCallbacks = new CoreLifecycleCallbacks.Stub() {
        @Override
        public void onCoreStarted() {
            kernelInitialised();
        }

        @Override
        public void onCoreStopped() {
        }

        @Override
        public void onCorePaused() {
        }

        @Override
        public void onCoreResumed() {
        }

        @Override
        public void onCoreStateChanged(int stateValue) {
        }
    };

    private ServiceManager2(Context context, boolean reportingEnabled, Notification notification) {
        this.context = context;
        this.reportingEnabled = reportingEnabled;
        this.notification = notification;
        // a client service binds the agent's service under its service name
        MessageFactory intents = name -> new Intent(name).setComponent(new ComponentName(context.getPackageName(), AGENT_SERVICE));
        // a client service answers its defaults while unbound: nothing waits on its binding
        ServiceListener clients = new ServiceListener() {
            @Override
            public void onServiceConnected(ManagerBase manager) {
            }

            @Override
            public void onServiceDisconnected(ManagerBase manager) {
            }
        };
        information = new ScanService(context, intents, clients);
        monitoring = new FlagService(context, intents, clients);
        scenarios = new OcmManager(context, intents, clients);
        services.put(100, new ServiceWrapper(information));
        services.put(300, new FlagWrapper(monitoring));
        services.put(900, new WebViewController(scenarios));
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

    private void kernelInitialised() {
        for (ProgressListener listener : listeners) {
            listener.complete();
        }
    }

    public void addListener(ProgressListener listener) {
        listeners.addIfAbsent(listener);
    }

    /** Binds the agent's service; once bound, a new call only tells the listeners again. */
    public synchronized void connect() {
        if (binder != null) {
            kernelInitialised();
            return;
        }
        if (binding) {
            return;
        }
        // the kernel's own service initialises the kernel behind its licence check; it is only started
        context.startService(new Intent().setComponent(new ComponentName(context.getPackageName(), KERNEL_SERVICE)));
        Intent intent = new Intent(KERNEL_BINDER).setComponent(new ComponentName(context.getPackageName(), AGENT_SERVICE))
                .putExtra("reporting", reportingEnabled)
                .putExtra("notification", notification);
        binding = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        information.bind();
        monitoring.bind();
        scenarios.bind();
        if (!binding) {
            for (ProgressListener listener : listeners) {
                listener.setProgress(BIND_FAILED);
            }
        }
    }

    public boolean isConnected() {
        return binder != null;
    }

    /** The agent's service of this number (answering its defaults while unbound), or null when the agent has none. */
    public Object getService(int number) {
        return services.get(number);
    }

    public ServiceState getServiceState() {
        IBinder current = binder;
        return current == null ? unbound : new KernelState(ProxyStub.Stub.asInterface(current));
    }

    /** The bound kernel's state; a request is its agreement with the job id, answered once. */
    private static final class KernelState implements ServiceState {
        private final ProxyStub kernel;

        KernelState(ProxyStub kernel) {
            this.kernel = kernel;
        }

        @Override
        public Integer getValue() {
            try {
                return kernel.getStatus() / 10;
            } catch (RemoteException e) {
                return null;
            }
        }

        @Override
        public void sendRequest(String jobId, RoleChangeListener listener) {
            try {
                kernel.addListener(jobId, new EqualIdListener.Stub() {
                    @Override
                    public void onStarted() {
                        listener.onStarted();
                    }

                    @Override
                    public void onIdResult(ErrorInfo error) {
                        listener.onModeChanged(error);
                    }
                });
            } catch (RemoteException e) {
                listener.onModeChanged(new InformationError(DISCONNECTED, "monitoring agent not connected"));
            }
        }

        @Override
        public void clearRequest() {
            // the kernel keeps no request once it has answered it
        }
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
