/*
 * Holds one application's usage sample as immutable values: its identity, network conditions,
 * period, volumes, activity times, peak throughputs and percentile arrays. Its period is reachable
 * both through the SampleStore.Range bounds and through the begin and end date getters, which
 * return the same two fields.
 */
package app.monitor;

import network.NetworkTechnology;

/**
 * One application's data usage over a period, as the application volume table (ApplicationVolume)
 * stores it (VolumeDimension, VolumeMetric) and CursorRowMapper reads it back; the data activity is
 * stored 2 (active) or 1, the end date as the begin date plus the duration.
 */
public class AppDataUsageRecord implements SampleStore.Range, SignalInput {
    private final int parsingMethod;
    private final String packageName;
    private final String appVersion;
    private final String appName;
    private final int foreground;
    private final int roaming;
    private final NetworkTechnology generation;
    /**
     * A raw code rather than a flag: only 2 reads as active in hasDataActivity, and any other
     * value, such as the stored 1, reads as inactive.
     */
    private final int dataActivity;
    private final boolean screenOn;
    private final String subscriberId;
    /**
     * Both dates bound the Range, so anything working on ranges sees the same period as
     * getBeginDate and getEndDate.
     */
    private final long beginDate;
    private final long endDate;
    private final long downloadedVolume;
    private final long uploadedVolume;
    private final long uploadActivityTime;
    private final long downloadActivityTime;
    private final double maxDownloadThroughput;
    private final double maxUploadThroughput;
    /**
     * The percentile arrays are kept as passed, not copied, so later changes to them by the caller
     * or by a reader of the getters show in this record.
     */
    private final int[] downloadPercentiles;
    private final int[] uploadPercentiles;
    /**
     * Boxed, unlike the other numeric fields, so it can be null.
     */
    private final Integer subscriptionId;

    /**
     * Stores every argument unchecked: nothing ensures that begin precedes end or that the volumes
     * and times are non-negative.
     */
    public AppDataUsageRecord(int parsingMethod, String packageName, String appVersion, String appName, int foreground,
                              int roaming, NetworkTechnology generation, int dataActivity, boolean screenOn,
                              String subscriberId, long beginDate, long endDate, long downloadedVolume,
                              long uploadedVolume, long uploadActivityTime, long downloadActivityTime,
                              double maxDownloadThroughput, double maxUploadThroughput, int[] downloadPercentiles,
                              int[] uploadPercentiles, Integer subscriptionId) {
        this.parsingMethod = parsingMethod;
        this.packageName = packageName;
        this.appVersion = appVersion;
        this.appName = appName;
        this.foreground = foreground;
        this.roaming = roaming;
        this.generation = generation;
        this.dataActivity = dataActivity;
        this.screenOn = screenOn;
        this.subscriberId = subscriberId;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.downloadedVolume = downloadedVolume;
        this.uploadedVolume = uploadedVolume;
        this.uploadActivityTime = uploadActivityTime;
        this.downloadActivityTime = downloadActivityTime;
        this.maxDownloadThroughput = maxDownloadThroughput;
        this.maxUploadThroughput = maxUploadThroughput;
        this.downloadPercentiles = downloadPercentiles;
        this.uploadPercentiles = uploadPercentiles;
        this.subscriptionId = subscriptionId;
    }

    /**
     * Same value as getBeginDate.
     */
    @Override
    public long getStart() {
        return beginDate;
    }

    /**
     * Same value as getEndDate.
     */
    @Override
    public long getEnd() {
        return endDate;
    }

    public int getParsingMethod() {
        return parsingMethod;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppName() {
        return appName;
    }

    public int getForeground() {
        return foreground;
    }

    public int getRoaming() {
        return roaming;
    }

    public NetworkTechnology getGeneration() {
        return generation;
    }

    /**
     * For example, a dataActivity of 2 gives true, while 1 or 0 gives false.
     */
    public boolean hasDataActivity() {
        return dataActivity == 2;
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getDownloadedVolume() {
        return downloadedVolume;
    }

    public long getUploadedVolume() {
        return uploadedVolume;
    }

    public Integer getSubscriptionId() {
        return subscriptionId;
    }

    /**
     * The raw code that hasDataActivity tests.
     */
    public int getDataActivity() {
        return dataActivity;
    }

    public long getUploadActivityTime() {
        return uploadActivityTime;
    }

    public long getDownloadActivityTime() {
        return downloadActivityTime;
    }

    public double getMaxDownloadThroughput() {
        return maxDownloadThroughput;
    }

    public double getMaxUploadThroughput() {
        return maxUploadThroughput;
    }

    /**
     * Returns the stored array itself; writing into it alters this record.
     */
    public int[] getDownloadPercentiles() {
        return downloadPercentiles;
    }

    public int[] getUploadPercentiles() {
        return uploadPercentiles;
    }
}
