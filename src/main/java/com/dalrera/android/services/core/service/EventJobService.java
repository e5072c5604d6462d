/*
 * Schedules and runs a JobScheduler job that waits for the session manager's most recent
 * web-service result and ends the job once that result arrives. scheduleJob registers the job,
 * onStartJob observes the result LiveData, and the observer calls jobFinished and removes itself.
 * The job is rescheduled when the result is missing or is the failure case named in the existing
 * comment.
 */
package com.dalrera.android.services.core.service;

import hub.ServiceHub;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.dalrera.android.services.core.internal.data.WsResult;

import org.slf4j.LoggerFactory;
import org.slf4j.Logger;

@TargetApi(21)
public class EventJobService extends JobService {

    private static final Logger LOGGER = LoggerFactory.getLogger(EventJobService.class);

    public static void scheduleJob(Context context, int jobId) {

        // The id is offset by 2 so that, from the same base id, it differs from EventService's job
        // (base + 1). For example, base 10 gives 12 here and 11 there. An override deadline of 0
        // lets the job run as soon as any network is available.
        JobInfo jobInfo = new JobInfo.Builder(jobId + 2, new ComponentName(context, EventJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setOverrideDeadline(0L)
                .build();

        JobScheduler jobScheduler = (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The system service can be null, for example on a device without a job scheduler; in that
        // case nothing is scheduled and no error is raised.
        if (jobScheduler != null) {
            jobScheduler.schedule(jobInfo);
        }
    }

    @Override
    public boolean onStartJob(final JobParameters params) {

        final LiveData<WsResult> liveData = ServiceHub.getInstance().getSessionManager().getLastResult();
        // observeForever needs no lifecycle owner, and a LiveData that already holds a value
        // delivers it right away. The job therefore ends on the first value seen, which may be an
        // earlier result.
        liveData.observeForever(new Observer<WsResult>() {
            @Override
            public void onChanged(@Nullable WsResult wsResult) {

                // a missing result or a network error (type 1) asks for a reschedule
                boolean needReschedule = wsResult == null;
                if (wsResult != null) {
                    // errorType is a boxed value and is null-checked before the == 1 comparison,
                    // because unboxing null would throw.
                    if (!wsResult.isSuccessful && wsResult.errorType != null && wsResult.errorType == 1) {
                        needReschedule = true;
                    }
                }
                jobFinished(params, needReschedule);
                // Removing the observer after the first delivery ensures that jobFinished is
                // called only once for these params.
                liveData.removeObserver(this);
            }
        });

        // Returning true tells the system the work is still running, and it ends only when the
        // observer calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the system to reschedule the job if it is stopped before a result
        // has arrived.
        return true;
    }
}
