/*
 * Schedules a job that waits for a network. isAllowed accepts only criteria that pass the parent's
 * check, need a network and do not need an exact time. isDue builds the parent's job, adds the
 * criteria's required network type and reports whether JobScheduler accepted it.
 */
package app.monitor;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

import logging.Log2;

/**
 * The job for criteria that need a network: JobScheduler runs it once the criteria's network type
 * is there.
 */
public class SchedulerJobTrigger extends SchedulerJobTask {

    public SchedulerJobTrigger(Context ctx, PermissionHelper permissionHelper) {
        super(ctx, permissionHelper);
    }

    @Override
    public boolean isDue(ScheduleCriteria params) {
        Log2.debug("V3D-TASK-MANAGER", "Job Scheduler with network requested (" + params + ")");
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // With no JobScheduler service, nothing is scheduled and false is returned.
        if (scheduler != null) {
            JobInfo jobInfo = buildJobInfo(params).setRequiredNetworkType(params.getRequiredNetworkType()).build();
            return scheduler.schedule(jobInfo) == JobScheduler.RESULT_SUCCESS;
        }
        return false;
    }

    @Override
    public boolean isAllowed(ScheduleCriteria criteria) {
        // Evaluated left to right, so the parent's check runs first and can end the test early.
        return super.isAllowed(criteria) && !criteria.isExactTimeRequired() && criteria.isNetworkRequired();
    }

    @Override
    public int getId() {
        return 3010;
    }
}
