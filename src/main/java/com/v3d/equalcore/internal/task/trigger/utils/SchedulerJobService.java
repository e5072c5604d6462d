package com.v3d.equalcore.internal.task.trigger.utils;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lifecycle.StopReason;

import java.util.concurrent.ThreadLocalRandom;

import app.concurrency.TimeoutSemaphore;
import app.kpi.mode.CollectionMode;
import app.monitor.BaseKernel;
import app.monitor.ConfigurationManager2;
import app.monitor.DefaultConfig;
import app.monitor.ForegroundServiceHelper;
import app.monitor.NotificationWithId;
import vallelix.ProtectedJobService;
import app.monitor.TaskManager;
import app.monitor.TaskRunner;
import logging.Log2;
import measurement.ProbeListener;

/**
 * JobService used to run the scheduled tasks in the kernel
 *
 *
 */
public class SchedulerJobService extends ProtectedJobService {
    // Log2 tag
    private static final String TAG = "V3D-TASK-MANAGER";

    // Kernel mode used during this service
    private static final CollectionMode KERNEL_MODE = CollectionMode.SAMPLING;
    // Counting semaphore as a means to prevent other threads from accessing Kernel concurrently
    @NonNull
    private final TimeoutSemaphore mTimeoutSemaphore = TimeoutSemaphore.getInstance();

    /**
     * Set in onStartJobProtected and used only to tag log lines.
     */
    private int jobId;

    /**
     * A value in 0..99, fixed per service instance. Together with jobId it is appended to every
     * log line, so lines from different instances of the same job can be told apart.
     */
    private final int randomIdentifier = ThreadLocalRandom.current().nextInt(0, 100);

    /**
     * Method used to notify the JobManager of whether the task is done or not
     *
     * @param jobParameters             JobParameters tied to this job
     * @param needReschedule Whether the job needs to be rescheduled from the last time it was run (true), or if it was successful (false)
     */
    private void finishJob(@NonNull JobParameters jobParameters, boolean needReschedule) {
        logWithIdentifiers(DEBUG, TAG, "Finish job " + jobParameters.getJobId());
        // With a kernel present, this method does not release the semaphore; that is left to the
        // kernel listener callbacks. Only the no-kernel branch releases it directly.
        BaseKernel kernel = getKernel();
        if (kernel != null) {
            // A status above 20 means the kernel is not stopped yet
            if (kernel.getStatus() > 20) {
                logWithIdentifiers(DEBUG, TAG, "Will stop kernel");
                kernel.stop(StopReason.DQA_STOPPED_OR_KILLED);
            } else {
                logWithIdentifiers(DEBUG, TAG, "Kernel already stopped. Will be released now");
                release();
            }
        } else {
            // Here probably kernel has been released by app and service is killed before being completed, ensure semaphore is released.
            logWithIdentifiers(DEBUG, TAG, "no kernel found");
            releaseSemaphore();
        }

        // The flag only changes logging here. The retry request itself is the jobFinished call
        // below.
        if (needReschedule) {
            logWithIdentifiers(DEBUG, TAG, "Need reschedule, rely on backoff criteria");
        }

        // JobManager will reschedule the job with its backoff criteria if the parameter is true
        jobFinished(jobParameters, needReschedule);
    }

    /**
     * Method used to retrieve current kernel for this service's Kernel mode
     *
     * @return {@link BaseKernel} of the service
     */
    @Nullable
    private BaseKernel getKernel() {
        // May return null, and every caller checks for that before using the kernel.
        return ConfigurationManager2.getInstance().getKernel(KERNEL_MODE);
    }

    /**
     * Method used to start foreground notification if present and should be shown
     */
    private void startForegroundNotification() {
        final DefaultConfig defaultConfig = new DefaultConfig(getApplicationContext());
        if (defaultConfig.isForegroundNotification()) {
            final NotificationWithId notificationWithId = new ForegroundServiceHelper(getApplicationContext()).getForegroundInfo();
            if (notificationWithId != null) {
                try {
                    // The location service type is passed only from Android Q on. Older versions
                    // use the two-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Start service in foreground
                        startForeground(notificationWithId.id, notificationWithId.notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                    } else {
                        // Start service in foreground
                        startForeground(notificationWithId.id, notificationWithId.notification);
                    }
                    logWithIdentifiers(VERBOSE, TAG, "Sending SchedulerJobService to Foreground with notification");

                } catch (Exception e) {
                    // A failure to go foreground is logged and swallowed, so the job keeps running
                    // in the background.
                    logWithIdentifiers(ERROR, TAG, "Error while starting foreground service: %s", e.getMessage());
                }
            }
        }
    }

    /**
     * Method used to remove foreground notification if present
     */
    private void stopForegroundNotification() {
        // Passing true also removes the notification. This is called even when startForeground
        // never ran or threw.
        stopForeground(true);
        logWithIdentifiers(VERBOSE, TAG, "Stopping foreground Service");
    }

    /**
     * Method called when the semaphore is acquired.
     *
     * @param context       Context given by Android
     * @param jobParameters Parameters tied to this job
     */
    private void onSemaphoreAcquired(@NonNull final Context context, @NonNull final JobParameters jobParameters) {
        logWithIdentifiers(VERBOSE, TAG, "onSemaphoreAcquired");
        // Get or Recreate the ContextProvider to ensure a kernel is available and start kernel
        ConfigurationManager2.init(context);

        // Kernel lifecycle events arrive through this listener. Each branch that finds no kernel
        // releases the semaphore so that the next job can acquire it.
        ConfigurationManager2.getInstance().acquire(KERNEL_MODE).init(new ProbeListener() {
            @Override
            public void onConnected() {
                logWithIdentifiers(DEBUG, TAG, "onReleased");
                // This callback only releases the semaphore. It neither runs tasks nor finishes
                // the job.
                releaseSemaphore();
            }

            @Override
            public void onDisconnected() {
                logWithIdentifiers(DEBUG, TAG, "onStartedSafeMode()");
                // Start running task
                BaseKernel kernel = getKernel();
                if (kernel != null) {
                    runTasks(kernel, jobParameters);
                } else {
                    // Here probably kernel has been released by app and kernel is not started, ensure semaphore is released.
                    logWithIdentifiers(DEBUG, TAG, "no kernel found");
                    releaseSemaphore();
                }
            }

            @Override
            public void onError() {
                logWithIdentifiers(DEBUG, TAG, "onStarted()");
                // Kernel already started
                // Start running task
                BaseKernel kernel = getKernel();
                if (kernel != null) {
                    logWithIdentifiers(DEBUG, TAG, "runTasks");
                    runTasks(kernel, jobParameters);
                } else {
                    // Here probably kernel has been released by app and kernel is not started, ensure semaphore is released.
                    logWithIdentifiers(DEBUG, TAG, "no kernel found");
                    releaseSemaphore();
                }
            }

            @Override
            public void onStopped2() {
                logWithIdentifiers(DEBUG, TAG, "onInitialized()");
                // Kernel has been initialized
                // Start kernel if not
                BaseKernel kernel = getKernel();
                if (kernel != null) {
                    logWithIdentifiers(DEBUG, TAG, "start");
                    // This callback only requests the kernel start. Tasks are run from
                    // onDisconnected or onError, not from here.
                    kernel.start();
                } else {
                    // Here probably kernel has been released by app and kernel is not started, ensure semaphore is released.
                    logWithIdentifiers(DEBUG, TAG, "no kernel found");
                    releaseSemaphore();
                }
            }

            @Override
            public void onProgress(int pError) {
                // This path releases the kernel and the foreground state, but not the semaphore.
                logWithIdentifiers(DEBUG, TAG, "onStopped()", pError);
                // Clean kernel and ensure it is stopped.
                release();
            }
        }, false, null);
    }

    /**
     * Method used to release kernel and stop foreground service
     */
    private void release() {
        // Clean kernel and ensure it is stopped.
        ConfigurationManager2.getInstance().release(KERNEL_MODE);

        // Stop Foreground notification
        stopForegroundNotification();
    }

    /**
     * Method used to release any acquired locks indicating the service's out of work
     */
    private void releaseSemaphore() {
        logWithIdentifiers(VERBOSE, TAG, "will release Semaphore");
        mTimeoutSemaphore.release();
    }

    /**
     * Method used to ask kernel to execute current scheduled work
     *
     * @param kernel        {@link BaseKernel} current kernel instance
     * @param jobParameters Current job parameters
     */
    private void runTasks(@NonNull BaseKernel kernel, final JobParameters jobParameters) {
        logWithIdentifiers(DEBUG, TAG, "runTasks");
        TaskManager taskManager = kernel.getDispatcher();
        if (taskManager != null) {
            // The job id doubles as the trigger id posted to the scheduler.
            taskManager.postToScheduler(jobParameters.getJobId(), new TaskRunner.RunCallback() {
                @Override
                public void onSuccess(boolean needsNotification) {
                    logWithIdentifiers(DEBUG, TAG, "onStartRun(), Need a notification ? %s", needsNotification);
                    // onSuccess only toggles the foreground notification. The job stays open until
                    // onFailure calls finishJob.
                    if (needsNotification) {
                        startForegroundNotification();
                    } else {
                        stopForegroundNotification();
                    }

                }

                @Override
                public void onFailure(boolean shouldReSchedule) {
                    // Need to notify JobManager of new callback status
                    logWithIdentifiers(DEBUG, TAG, "onRunCompleted(" + shouldReSchedule + "), TIME =" + System.currentTimeMillis());
                    // The flag is inverted here. shouldReSchedule true finishes the job with no
                    // JobScheduler retry, while false asks for a backoff retry.
                    finishJob(jobParameters, !shouldReSchedule);
                }
            });
            logWithIdentifiers(DEBUG, TAG, "Send message " + jobParameters.getJobId());
        } else {
            // Here probably kernel has been released by app and service is killed before being completed, ensure semaphore is released
            finishJob(jobParameters, true);
        }
    }

    /**
     * Implementation of {@link android.app.job.JobService#onStartJob(JobParameters)}
     * see {@link android.app.job.JobService#onStartJob(JobParameters)}
     */
    @Override
    public boolean onStartJobProtected(@NonNull final JobParameters jobParameters) {
        jobId = jobParameters.getJobId();
        final Context context = getBaseContext();
        logWithIdentifiers(DEBUG, TAG, "onStartJob()");
        logWithIdentifiers(DEBUG, TAG, "onStartJobProtected(), TIME = %s", System.currentTimeMillis());

        // The Kernel can't process two concurrent task at a time, so only acquire one semaphore at a time.
        if (mTimeoutSemaphore.tryAcquire()) {
            // On this path the semaphore stays held until one of the release paths in the listener
            // or in finishJob runs.
            onSemaphoreAcquired(context, jobParameters);
        } else {
            logWithIdentifiers(DEBUG, TAG, "Could'nt acquire the semaphore, rely on backoff criteria");
            // Since we couldn't acquire the semaphore, the job is finished and rescheduled with backoff criteria
            jobFinished(jobParameters, true);
        }
        // Returning true tells JobScheduler the work continues asynchronously, so each path has to
        // end with jobFinished. The branch that fails to acquire has already called it.
        return true;
    }

    /**
     * Implementation of {@link android.app.job.JobService#onStopJob(JobParameters)}
     * see {@link android.app.job.JobService#onStopJob(JobParameters)}
     * This method will be called if for any reason the scheduling is to be stopped, or if the
     * timeout set in the JobManager is reached.
     */
    @Override
    public boolean onStopJobProtected(JobParameters jobParameters) {
        // Both the jobFinished call inside finishJob and the true return ask JobScheduler to retry
        // under the job's backoff criteria.
        logWithIdentifiers(DEBUG, TAG, "onStopJobProtected(), TIME = %s", System.currentTimeMillis());
        // Since JobService is stopped here, task needs to be reset and kernel manually stopped
        finishJob(jobParameters, true);
        // Returning true here to notify the JobManager to use the defined criteria (initial and policy) to reschedule the job
        return true;
    }

    /**
     * These priorities select the Log2 method in logWithIdentifiers. Any other value logs nothing.
     */
    static final int VERBOSE = 0;
    static final int DEBUG = 1;
    static final int INFO = 2;
    static final int WARNING = 3;
    static final int ERROR = 4;

    private void logWithIdentifiers(int priority, String tag, String message) {
        // The suffix is " ;<randomIdentifier>-<jobId>", e.g. " ;42-7" for identifier 42 and job 7.
        message += " ;" + randomIdentifier + "-" + jobId;
        switch (priority) {
            case VERBOSE:
                Log2.verbose(tag, message);
                break;
            case DEBUG:
                Log2.debug(tag, message);
                break;
            case INFO:
                Log2.info(tag, message);
                break;
            case WARNING:
                Log2.warning(tag, message);
                break;
            case ERROR:
                Log2.error(tag, message);
                break;
        }
    }

    private void logWithIdentifiers(int priority, String tag, String message, Object param) {
        // The parameter is appended after a space rather than formatted into the message, e.g.
        // "onStopped() 3;42-7".
        message += " " + param + ";" + randomIdentifier + "-" + jobId;
        switch (priority) {
            case VERBOSE:
                Log2.verbose(tag, message);
                break;
            case DEBUG:
                Log2.debug(tag, message);
                break;
            case INFO:
                Log2.info(tag, message);
                break;
            case WARNING:
                Log2.warning(tag, message);
                break;
            case ERROR:
                Log2.error(tag, message);
                break;
        }
    }

}
