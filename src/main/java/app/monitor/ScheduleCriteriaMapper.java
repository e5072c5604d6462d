package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

/**
 * Utility for mapping schedule job specifications
 */
public class ScheduleCriteriaMapper {

    /**
     * RuleEntity has no criteria, so it must be passed in. fromJob drops it, so a round trip needs
     * the criteria again.
     */
    public ScheduleConfig toJob(RuleEntity s, ScheduleCriteria criteria) {
        return new ScheduleConfig(criteria, s.isEnabled(), s.getTaskType(), s.getInterval(), s.getMonitoringConditions(), s.getVolumeThreshold(), s.getUsageThresholdInSeconds(), s.getThroughputThreshold(), s.isVolumeEnabled(), s.isUsageEnabled(), s.isThroughputEnabled(), s.getRegexps(), s.getCampaignId());
    }


    public RuleEntity fromJob(ScheduleConfig job) {
        return new RuleEntity(job.isAllowed(), job.getMaxRetries(), job.getItems(), job.getInterval(), job.getTimeout(), job.getBatchSize(), job.getPriority(), job.getCounter(), job.isSilent(), job.isExclusive(), job.isVerbose(), job.getAttempts());
    }

}
