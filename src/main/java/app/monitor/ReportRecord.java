package app.monitor;

/**
 * One statistics bucket as the application statistics keep it (ReportMapper builds it): the
 * subscriber it was measured on and either an application's data usage or its usage.
 */
public class ReportRecord implements SignalInput {
    private final String subscriberId;
    private final AppDataUsageRecord appDataUsageRecord;
    private final ApplicationUsageBucket applicationUsageBucket;

    private ReportRecord(Builder builder) {
        this.subscriberId = builder.subscriberId;
        this.appDataUsageRecord = builder.appDataUsageRecord;
        this.applicationUsageBucket = builder.applicationUsageBucket;
    }

    public static class Builder {
        private final String subscriberId;
        private AppDataUsageRecord appDataUsageRecord;
        private ApplicationUsageBucket applicationUsageBucket;

        public Builder(String subscriberId) {
            this.subscriberId = subscriberId;
        }

        public Builder setAppDataUsageRecord(AppDataUsageRecord record) {
            this.appDataUsageRecord = record;
            return this;
        }

        public Builder setApplicationUsageBucket(ApplicationUsageBucket bucket) {
            this.applicationUsageBucket = bucket;
            return this;
        }

        public ReportRecord build() {
            return new ReportRecord(this);
        }
    }
}
