/*
 * Runs as a scheduled job that builds its own ConnectionManager with itself as progress listener
 * and connects. Once connected with state 2 it sends the default request one more time. The job is
 * rescheduled only when that request reports a mode change. Every path ends in jobFinished, which
 * releases the job.
 */
package com.v3d.equalcore.external.bootstrap;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.error.ErrorInfo;
import listeners.ProgressListener;
import measurement.RoleChangeListener;

/**
 * JobService retrying the request to the service after a failed attempt.
 * Scheduled by {@link ConnectionManager#scheduleRetryJob()}
 */
public class EQRetryJobService extends JobService implements ProgressListener {
    /**
     * Kept so that callbacks arriving after onStartJob can still finish the right job.
     */
    private JobParameters jobParameters;
    private ConnectionManager connector;


    @Override
    public void setProgress(int progress) {
        // ConnectionManager forwards its setProgress callback here. The job ends without
        // rescheduling.
        jobFinished(jobParameters, false);
    }

    @Override
    public void complete() {
        // ConnectionManager forwards complete here after connecting. Only state 2 leads to a
        // retry, and any other state ends the job without rescheduling.
        if (connector != null && connector.getState() == 2) {
            retryConnection();
        } else {
            jobFinished(jobParameters,false);
        }
    }

    private void retryConnection() {
        // Repeats the guard so that a null connector or any state other than 2 still ends the job.
        if (connector == null || connector.getState() != 2) {
            jobFinished(jobParameters, false);
            return;
        }

        // retryOnError is false, so ConnectionManager does not schedule another retry job itself.
        // Rescheduling is left to jobFinished instead.
        connector.sendRequestDefault(new RoleChangeListener() {
            @Override
            public void onStarted() {
                jobFinished(jobParameters, false);
            }


            @Override
            public void onModeChanged(ErrorInfo errorInfo) {
                // Passing true asks JobScheduler to reschedule this job under its backoff policy.
                jobFinished(jobParameters, true);
            }
        }, false);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        jobParameters = params;
        connector = new ConnectionManager.Builder(getApplicationContext()).setListener(this).build();
        connector.connect();
        // Returning true keeps the job running after this method returns, until one of the
        // callbacks calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the system to reschedule the job if it is stopped before finishing.
        return true;
    }
}
