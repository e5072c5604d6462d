/*
 * Trigger backed by the platform JobScheduler. buildJobInfo prepares a job keyed by the trigger id
 * that runs SchedulerJobService after the start time, retries with linear backoff and survives
 * reboot when allowed. isActive and cancel scan the pending jobs and match them to this trigger by
 * comparing roundDownToEven of each job id with getId().
 */
package app.monitor;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.v3d.equalcore.internal.task.ScheduleCriteria;
import com.v3d.equalcore.internal.task.trigger.utils.SchedulerJobService;

import java.util.List;

import logging.Log2;

/**
 * Scheduler job task
 */
public abstract class SchedulerJobTask extends BaseTrigger {

    private static final String TAG = "V3D-TASK-MANAGER";

    /**
     * Constructor
     *
     * @param conditionContext
     * @param privilegeChecker
     */
    SchedulerJobTask(final Context conditionContext, final PermissionHelper privilegeChecker) {
        super(conditionContext, privilegeChecker);
    }

    /**
     * Get Api supported or not
     *
     * @return boolean
     */
    public static boolean isSupported() {
        // Returns true unconditionally, with no API level check.
        return true;
    }

    /**
     * Is active or not
     *
     * @return boolean
     */
    @Override
    public boolean isActive() {
        final JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // With no scheduler service available, the answer falls back to BaseTrigger's isActive.
        if (scheduler == null) {
            return super.isActive();
        }

        //Search the getId on existing pending task
        final List<JobInfo> allPendingJobInfo = scheduler.getAllPendingJobs();
        // The first pending job whose normalized id equals getId() makes the trigger active. With
        // no match the result is false.
        for (final JobInfo nextJobInfo : allPendingJobInfo) {

            int receiveId = roundDownToEven(nextJobInfo.getId());

            if (receiveId == getId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Can be called
     */
    @Override
    public boolean isAllowed(final ScheduleCriteria triggerScheduleInfo) {
        // Accepts any criteria.
        return true;
    }

    /**
     * Cancel this trigger
     */
    @Override
    public void cancel() {
        Log2.verbose(TAG, "cleanUp");
        final JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return;

        }

        //Remove only pending task
        final List<JobInfo> allPendingJobInfo = scheduler.getAllPendingJobs();
        // Several pending jobs may match one trigger. Each is cancelled by its raw id, because the
        // scheduler knows jobs only under the id they were scheduled with.
        for (final JobInfo nextJobInfo : allPendingJobInfo) {

            int jobId = nextJobInfo.getId();
            int normalizedJobId = roundDownToEven(jobId);

            if (normalizedJobId == getId()) {
                Log2.verbose(TAG, "job " + jobId + " is cancel");
                scheduler.cancel(jobId);
            }
        }
    }

    /**
     * Build the job info configuration
     *
     * @param triggerSource
     * @return
     */
    JobInfo.Builder buildJobInfo(final ScheduleCriteria triggerSource) {

        // The job id is taken as is from the criteria, while isActive and cancel compare
        // normalized ids with getId().
        final int triggerID = triggerSource.getTriggerId();
        final JobInfo.Builder builder = new JobInfo.Builder(triggerID, new ComponentName(context.getPackageName(), SchedulerJobService.class.getName()));

        // The delay is the start time minus now, floored at 0. A start 5000 ms ahead waits 5000
        // ms, and a start in the past makes the job eligible at once.
        builder.setMinimumLatency(Math.max(0L, triggerSource.getStartTimestamp() - System.currentTimeMillis()));

        //Retry in 30 sec.
        builder.setBackoffCriteria(30000L, JobInfo.BACKOFF_POLICY_LINEAR);

        //Keep persist it enough rights
        if (settings.isPermissionAllowed(android.Manifest.permission.RECEIVE_BOOT_COMPLETED)) builder.setPersisted(true);
        // The builder is returned without being scheduled. Persistence is set above only when
        // RECEIVE_BOOT_COMPLETED is allowed, since the platform refuses persisted jobs without
        // that permission.
        return builder;
    }

}
