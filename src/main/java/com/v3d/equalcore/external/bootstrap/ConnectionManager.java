package com.v3d.equalcore.external.bootstrap;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import agent.api.AgentRecord;
import agent.api.Enabler;
import app.monitor.DefaultConfig;
import app.monitor.ServiceManager2;
import vallelix.ServiceState;
import app.error.ErrorInfo;
import listeners.ProgressListener;
import logging.Log2;
import measurement.RoleChangeListener;

/**
 * Connection manager for the library internals. This class is responsible for all the connection
 * things to the internal of the library. Like connecting, sending requests and setting the monitor
 * service's availability.
 */
public class ConnectionManager implements AgentRecord, ProgressListener, RoleChangeListener {
    /**
     * Static, so these values are shared by every instance and read by connect() when
     * ServiceManager2 is initialised.
     */
    private static boolean reportingEnabled;
    private static Notification notification;
    private Enabler monitorService;
    private final ProgressListener listener;
    private final Context context;
    private NotificationChannel notificationChannel;

    /**
     * Keeps at most one pending retry. Job 4567 is cancelled, then scheduled again to run no
     * sooner than 15 minutes later, on any network.
     */
    private void scheduleRetryJob() {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        if (jobScheduler != null) {
            jobScheduler.cancel(4567);

            ComponentName serviceName = new ComponentName(context.getPackageName(), EQRetryJobService.class.getName());
            JobInfo.Builder builder = new JobInfo.Builder(4567, serviceName);
            builder.setMinimumLatency(TimeUnit.MINUTES.toMillis(15));
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

            jobScheduler.schedule(builder.build());
        }
    }

    /**
     * The first non-null notification wins for the whole process. Later ones, and null, are
     * ignored.
     */
    private synchronized void storeNotification(Notification notification) {
        if (ConnectionManager.notification == null && notification != null) {
            ConnectionManager.notification = notification;
        }
    }

    private void createNotificationChannel() {
        if (!supportsChannels()) {
            return;
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (manager != null && notificationChannel != null) {
            manager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Reads argv[0] from /proc/<pid>/cmdline, whose arguments are NUL-separated. Reading stops at
     * the first NUL or at end of stream. ISO-8859-1 maps each byte to exactly one char. Returns
     * null when neither /proc nor the running processes give a name.
     */
    private static String getProcessName(Context context, int pid) {
        BufferedReader cmdlineReader = null;
        try {
            cmdlineReader = new BufferedReader(new InputStreamReader(
                new FileInputStream("/proc/" + pid + "/cmdline"), "iso-8859-1"));
            int c;
            StringBuilder processName = new StringBuilder();
            while ((c = cmdlineReader.read()) > 0) {
                processName.append((char) c);
            }

            return processName.toString();
        } catch (IOException ignored) {
            // Fall back to the running processes below
        } finally {
            try {
                if (cmdlineReader != null) {
                    cmdlineReader.close();
                }
            } catch (IOException ignored) {
                // Ignored
            }
        }

        // Reached only when /proc could not be read.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        }

        return null;
    }

    /**
     * A null state value is reported as 0, so getState() yields 0 instead of failing.
     */
    private int readIntOrZero(ServiceState statevalue) {
        Integer val = statevalue.getValue();
        if (val == null) {
            return 0;
        }

        return val;
    }

    private boolean supportsChannels() {
        return true;
    }

    /**
     * True only for processes whose name ends in ":equalone" or ":equalonereport". False when the
     * name cannot be found.
     */
    public static boolean isEqualoneProcess(Application application) {
        String processName = getProcessName(application, android.os.Process.myPid());

        return processName != null && (processName.endsWith(":equalone")
                || processName.endsWith(":equalonereport"));
    }

    @Override
    public void onStarted() {
        // Do nothing
    }

    @Override
    public final void setProgress(int progress) {
        // Called when the SDK is disconnected
        Log2.verbose("OREO", "onDisconnected()");
        if (listener != null) {
            listener.setProgress(progress);
        }
    }

    @Override
    public final void complete() {
        // Called when the SDK is connected
        Log2.verbose("OREO", "onConnected()");
        if (listener != null) {
            listener.complete();
        }

        // After the listener is told, a default request with retry is sent, but only when data
        // collection is on and the state is 2.
        DefaultConfig config = new DefaultConfig(context);
        if (config.isDataCollect()
                && getState() == 2) {
            sendRequestDefault(this, true);
        }
    }

    @Override
    public void onModeChanged(ErrorInfo errorInfo) {
        // Do nothing, really
    }

    /**
     * Initiate the connection.
     *
     */
    public void connect() {
        Log2.verbose("OREO", "connect()");
        // The constructor has already run storeNotification, so init receives whichever
        // notification was stored first in this process.
        ServiceManager2.init(context, reportingEnabled, notification);
        final ServiceManager2 manager = ServiceManager2.getInstance();
        //Yep, we are this dude!
        manager.addListener(this);
        manager.connect();
    }

    /**
     * Update the monitoring service with the availability
     *
     * @param flag `true` will enable tracking and `false` will disable it
     */
    public void setMonitoringEnabled(boolean flag) {
        updateMonitoring(flag, getState());
    }

    /**
     * Caches service 300 on first use. If it cannot be found, availability is not set, but a
     * request may still be sent. Only enabling in state 2 sends a request; disabling never does.
     */
    void updateMonitoring(boolean flag, int currentState) {
        if (monitorService == null) {
            monitorService = (Enabler) getService(300);
        }

        if (monitorService != null) {
            monitorService.setAvailable(flag);
        }

        if (flag && currentState == 2) {
            sendRequestDefault(this, true);
        }
    }

    /**
     * Get a {@link AgentRecord} interface to the service specified by `serviceNumber`
     *
     * @param serviceNumber Service's number, see {@link ServiceManager2}
     */
    public AgentRecord getService(int serviceNumber) {
        return (AgentRecord) ServiceManager2.getInstance().getService(serviceNumber);
    }

    /**
     * Get equalcore's current state
     */
    public int getState() {
        return readIntOrZero(ServiceManager2.getInstance().getServiceState());
    }

    /**
     * Check if equalcore is connected
     */
    public boolean isConnected() {
        return ServiceManager2.getInstance().isConnected();
    }

    /**
     * Returns true if, and only if, monitor is enabled
     */
    public boolean isMonitoring() {
        // false when service 300 cannot be obtained.
        if (monitorService == null) {
            monitorService = (Enabler) getService(300);
        }

        return monitorService != null && monitorService.isAvailable2();
    }

    /**
     * Send a request to the service
     *
     * @param lc The {@link RoleChangeListener} interface which will be notified about mode changes
     * @param jobId `job_id`
     * @param retryOnError Whether the operation should be retried later on error
     */
    public void sendRequest(final RoleChangeListener lc, String jobId, final boolean retryOnError) {
        // lc must be non-null, because both callbacks forward to it unconditionally.
        ServiceManager2.getInstance().getServiceState().sendRequest(jobId, new RoleChangeListener() {
            @Override
            public void onStarted() {
                // The pending request is cleared before lc hears of the start.
                ServiceManager2.getInstance().getServiceState().clearRequest();
                lc.onStarted();
            }

            @Override
            public void onModeChanged(ErrorInfo statevalue) {
                if (retryOnError) {
                    // An IllegalStateException from scheduling is only logged, so lc is still told
                    // of the mode change.
                    try {
                        scheduleRetryJob();
                    } catch (IllegalStateException e) {
                        Log.w("API-CLIENT", "Caught exception :", e);
                    }
                }

                lc.onModeChanged(statevalue);
            }
        });
    }

    /**
     * Same as {@link #sendRequest(RoleChangeListener, String, boolean)}
     * but passes null as `job_id`
     */
    public void sendRequestDefault(RoleChangeListener lc, boolean retryOnError) {
        sendRequest(lc, null, retryOnError);
    }

    /**
     * A notification channel is created only when one is given. The notification goes to the
     * shared static slot.
     */
    private ConnectionManager(Context context, ProgressListener listener,
                              Notification notification, NotificationChannel channel) {
        this.listener = listener;
        this.context = context;
        this.notificationChannel = channel;

        if (notificationChannel != null) {
            createNotificationChannel();
        }

        storeNotification(notification);
    }

    /**
     * Used to create a new {@link ConnectionManager} with the options specified by the builder
     */
    public static final class Builder {
        private ProgressListener listener;
        private Context context;
        private Notification notification;
        private NotificationChannel notificationChannel;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(ProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setNotification(Notification notification) {
            this.notification = notification;
            return this;
        }

        public Builder setNotificationChannel(NotificationChannel notificationChannel) {
            this.notificationChannel = notificationChannel;
            return this;
        }

        public ConnectionManager build() {
            return new ConnectionManager(context, listener, notification, notificationChannel);
        }
    }
}
