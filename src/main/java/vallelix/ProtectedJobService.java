package vallelix;

import android.app.job.JobParameters;
import android.app.job.JobService;

import logging.Log2;

/**
 * A job service of the agent: its start and stop run guarded, so that a failure of the agent is
 * logged and does not take the host app's process down (the job is then not kept running).
 */
public abstract class ProtectedJobService extends JobService {

    @Override
    public final boolean onStartJob(JobParameters parameters) {
        try {
            return onStartJobProtected(parameters);
        } catch (RuntimeException e) {
            Log2.error("V3D-EQ-JOB", getClass().getSimpleName() + " failed to start job " + parameters.getJobId() + " (" + e + ")");
            return false;
        }
    }

    @Override
    public final boolean onStopJob(JobParameters parameters) {
        try {
            return onStopJobProtected(parameters);
        } catch (RuntimeException e) {
            Log2.error("V3D-EQ-JOB", getClass().getSimpleName() + " failed to stop job " + parameters.getJobId() + " (" + e + ")");
            return false;
        }
    }

    public abstract boolean onStartJobProtected(JobParameters parameters);

    public abstract boolean onStopJobProtected(JobParameters parameters);
}
