/*
 * Holds one statistics bucket that cannot change once it is built. Builder takes the subscriber id
 * up front and any of four optional values, and build passes them into a new record. Values left
 * unset stay null. The record gives back only the data usage record and the usage bucket through
 * getters.
 */
package app.monitor;

import event.kpi.AppUsageChangedEvent;
import event.kpi.VolumePerApplicationChangedEvent;

/**
 * One statistics bucket as the application statistics keep it (ReportMapper builds it): the
 * subscriber it was measured on and either an application's data usage or its usage, or the event
 * that told of either (KpiEventConverter builds it so, as KpiEvent).
 */
public class ReportRecord implements SignalInput {
    private final String subscriberId;
    private final AppDataUsageRecord appDataUsageRecord;
    private final ApplicationUsageBucket applicationUsageBucket;
    private final VolumePerApplicationChangedEvent volumeEvent;
    private final AppUsageChangedEvent usageEvent;

    /**
     * Copies the builder's values when build runs, so later changes to the builder do not reach
     * this record.
     */
    private ReportRecord(Builder builder) {
        this.subscriberId = builder.subscriberId;
        this.appDataUsageRecord = builder.appDataUsageRecord;
        this.applicationUsageBucket = builder.applicationUsageBucket;
        this.volumeEvent = builder.volumeEvent;
        this.usageEvent = builder.usageEvent;
    }

    public AppDataUsageRecord getAppDataUsageRecord() {
        return appDataUsageRecord;
    }

    public ApplicationUsageBucket getApplicationUsageBucket() {
        return applicationUsageBucket;
    }

    public static class Builder {
        private final String subscriberId;
        private AppDataUsageRecord appDataUsageRecord;
        private ApplicationUsageBucket applicationUsageBucket;
        private VolumePerApplicationChangedEvent volumeEvent;
        private AppUsageChangedEvent usageEvent;

        /**
         * The subscriber id is the only value fixed when the builder is made; no setter changes
         * it.
         */
        public Builder(String subscriberId) {
            this.subscriberId = subscriberId;
        }

        /**
         * Each setter returns the builder for chaining; calling one twice keeps the last value.
         */
        public Builder setAppDataUsageRecord(AppDataUsageRecord record) {
            this.appDataUsageRecord = record;
            return this;
        }

        public Builder setApplicationUsageBucket(ApplicationUsageBucket bucket) {
            this.applicationUsageBucket = bucket;
            return this;
        }

        public Builder fromVolumeEvent(VolumePerApplicationChangedEvent event) {
            this.volumeEvent = event;
            return this;
        }

        public Builder fromAppUsageEvent(AppUsageChangedEvent event) {
            this.usageEvent = event;
            return this;
        }

        /**
         * Nothing checks which optional values were set, so a record may carry none of them or
         * several at once.
         */
        public ReportRecord build() {
            return new ReportRecord(this);
        }
    }
}
