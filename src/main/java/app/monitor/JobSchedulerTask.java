/*
 * Schedules work through Android's JobScheduler with no network requirement, and accepts only
 * criteria that need neither an exact time nor a network.
 */
package app.monitor;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

import logging.Log2;

public class JobSchedulerTask extends SchedulerJobTask {

    public JobSchedulerTask(Context ctx, PermissionHelper permissionHelper) {
        super(ctx, permissionHelper);
    }

    @Override
    public boolean isDue(ScheduleCriteria params) {
        Log2.debug("V3D-TASK-MANAGER", "Job Scheduler requested (" + params + ")");
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            // The parent's buildJobInfo prepares the builder from params. Forcing no network type
            // here matches isAllowed refusing criteria that need a network.
            JobInfo jobInfo = buildJobInfo(params).setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE).build();
            Log2.debug("V3D-TASK-MANAGER", "Commit job eligible for execution in : " + jobInfo.getMinLatencyMillis());
            int jobId = scheduler.schedule(jobInfo);
            // Job scheduled successfully
            if (jobId == JobScheduler.RESULT_SUCCESS) {
                Log2.debug("V3D-TASK-MANAGER", "Scheduling successful");
                return true;
            }
        }
        // Reached when the scheduler service is missing, or when schedule returned anything other
        // than RESULT_SUCCESS, such as RESULT_FAILURE.
        Log2.debug("V3D-TASK-MANAGER", "Error scheduling");
        return false;
    }

    @Override
    public boolean isAllowed(ScheduleCriteria criteria) {
        // JobScheduler runs jobs at a time of its own choosing within their constraints, so
        // criteria that need an exact time are refused here.
        return super.isAllowed(criteria) && !criteria.isExactTimeRequired() && !criteria.isNetworkRequired();
    }

    @Override
    public int getId() {
        return 3000;
    }
}
