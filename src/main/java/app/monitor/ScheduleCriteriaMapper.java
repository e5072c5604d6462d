package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

/**
 * Utility for mapping schedule job specifications
 */
public class ScheduleCriteriaMapper {

    /**
     * JobSpec has no criteria, so it must be passed in. fromJob drops it, so a round trip needs
     * the criteria again.
     */
    public ScheduleConfig toJob(JobSpec s, ScheduleCriteria criteria) {
        return new ScheduleConfig(criteria, s.getMinDelay(), s.getMaxDelay(), s.getFlexDelay(), s.getTimeout(), s.getPriority(), s.getRequiresCharging(), s.getRequiresIdle(), s.getRequiresNetwork(), s.isSilent(), s.getRepeat(), s.getRetries(), s.getTag());
    }


    public JobSpec fromJob(ScheduleConfig job) {
        return new JobSpec(job.getMinDelay(), job.getMaxDelay(), job.getFlexDelay(), job.getTimeout(), job.getPriority(), job.getRequiresCharging(), job.getRequiresIdle(), job.getRequiresNetwork(), job.isSilent(), job.getRepeat(), job.getRetries(), job.getTag());
    }

}
