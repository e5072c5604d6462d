/*
 * Carries one application's statistics for a period as fields that a builder fills one by one
 * through setters; only the duration and the id can be read back. formatKpi hands over to
 * toString, which joins all 25 values with semicolons in a fixed order, so whoever parses that
 * line depends on the order in toString, not on the order of the fields. Nothing here derives one
 * value from another or checks them against each other: the total volume, the per-direction
 * volumes and their background, foreground and screen-on splits are each stored as given.
 */
package com.v3d.equalcore.internal.kpi.part;

import java.util.Arrays;

/**
 * One application's statistics over a period (ApplicationKpiBuilder sets them from a statistics
 * cube's row): its name, version and package, the parser that read it, volumes (total, per
 * direction, background and foreground, screen on), launches and use, throughputs and their
 * percentiles, activity times.
 */
public class EQApplicationStatisticsKpiPart extends KpiPart {

    private static final long serialVersionUID = 1L;

    private int mId;

    private String mApplicationName;

    private String mApplicationVersion;

    private String mPackageName;

    private int mFreeFieldInfo;

    private long mDownloadVolume;

    private long mUploadVolume;

    private long mDuration;

    private long mTotalVolume;

    private long mVolumeDownloadBackground;

    private long mVolumeDownloadForeground;

    private long mVolumeUploadBackground;

    private long mVolumeUploadForeground;

    private int mLaunches;

    private long mTotalUseDuration;

    /**
     * Stays null until set, and toString then prints null in its place. Once set, it is the
     * caller's own array, since the setter keeps the reference, so changes the caller makes to it
     * later show in the output.
     */
    private int[] mUsagePercentiles;

    /**
     * Unset float fields start at 0 and print as 0.0, so an absent throughput cannot be told apart
     * from a measured zero in the output.
     */
    private float mMaximumThroughputUpload;

    private float mMaximumThroughputDownload;

    private int[] mThroughputPercentilesDownload;

    private int[] mThroughputPercentilesUpload;

    private int mActivityTimeDownload;

    private int mActivityTimeUpload;

    private float mAverageThroughputDownload;

    private float mAverageThroughputUpload;

    private long mVolumeUploadScreenOn;

    private long mVolumeDownloadScreenOn;

    public void setApplicationName(String applicationName) {
        mApplicationName = applicationName;
    }

    public void setApplicationVersion(String applicationVersion) {
        mApplicationVersion = applicationVersion;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void setFreeFieldInfo(int freeFieldInfo) {
        mFreeFieldInfo = freeFieldInfo;
    }

    public void setDownloadVolume(long downloadVolume) {
        mDownloadVolume = downloadVolume;
    }

    public void setUploadVolume(long uploadVolume) {
        mUploadVolume = uploadVolume;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setTotalVolume(long totalVolume) {
        mTotalVolume = totalVolume;
    }

    public void setVolumeDownloadBackground(long volumeDownloadBackground) {
        mVolumeDownloadBackground = volumeDownloadBackground;
    }

    public void setVolumeDownloadForeground(long volumeDownloadForeground) {
        mVolumeDownloadForeground = volumeDownloadForeground;
    }

    public void setVolumeUploadBackground(long volumeUploadBackground) {
        mVolumeUploadBackground = volumeUploadBackground;
    }

    public void setVolumeUploadForeground(long volumeUploadForeground) {
        mVolumeUploadForeground = volumeUploadForeground;
    }

    public void setLaunches(int launches) {
        mLaunches = launches;
    }

    public void setTotalUseDuration(long totalUseDuration) {
        mTotalUseDuration = totalUseDuration;
    }

    public void setUsagePercentiles(int[] usagePercentiles) {
        mUsagePercentiles = usagePercentiles;
    }

    public void setMaximumThroughputUpload(float maximumThroughputUpload) {
        mMaximumThroughputUpload = maximumThroughputUpload;
    }

    public void setMaximumThroughputDownload(float maximumThroughputDownload) {
        mMaximumThroughputDownload = maximumThroughputDownload;
    }

    /**
     * Like the usage percentiles, this keeps the very array passed in.
     */
    public void setThroughputPercentilesDownload(int[] throughputPercentilesDownload) {
        mThroughputPercentilesDownload = throughputPercentilesDownload;
    }

    public void setThroughputPercentilesUpload(int[] throughputPercentilesUpload) {
        mThroughputPercentilesUpload = throughputPercentilesUpload;
    }

    public void setActivityTimeDownload(int activityTimeDownload) {
        mActivityTimeDownload = activityTimeDownload;
    }

    public void setActivityTimeUpload(int activityTimeUpload) {
        mActivityTimeUpload = activityTimeUpload;
    }

    public void setAverageThroughputDownload(float averageThroughputDownload) {
        mAverageThroughputDownload = averageThroughputDownload;
    }

    public void setAverageThroughputUpload(float averageThroughputUpload) {
        mAverageThroughputUpload = averageThroughputUpload;
    }

    public void setVolumeUploadScreenOn(long volumeUploadScreenOn) {
        mVolumeUploadScreenOn = volumeUploadScreenOn;
    }

    public void setVolumeDownloadScreenOn(long volumeDownloadScreenOn) {
        mVolumeDownloadScreenOn = volumeDownloadScreenOn;
    }

    /**
     * The part's row in the KPI database (0 until it is kept).
     */
    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String formatKpi() {
        return toString();
    }

    @Override
    public String toString() {
        // Arrays.toString prints each percentile array as its items in brackets split by a comma
        // and a space, so a three-item array prints as [10, 20, 30] inside one semicolon field.
        // The maximum throughputs come upload first, then download, and so do the screen-on
        // volumes, unlike the activity times and averages, which come download first.
        return mApplicationName + ";" + mApplicationVersion + ";" + mPackageName + ";" + mFreeFieldInfo + ";" + mDownloadVolume + ";" + mUploadVolume + ";" + mDuration + ";" + mTotalVolume + ";" + mVolumeDownloadBackground + ";" + mVolumeDownloadForeground + ";" + mVolumeUploadBackground + ";" + mVolumeUploadForeground + ";" + mLaunches + ";" + mTotalUseDuration + ";" + Arrays.toString(mUsagePercentiles) + ";" + mMaximumThroughputUpload + ";" + mMaximumThroughputDownload + ";" + Arrays.toString(mThroughputPercentilesDownload) + ";" + Arrays.toString(mThroughputPercentilesUpload) + ";" + mActivityTimeDownload + ";" + mActivityTimeUpload + ";" + mAverageThroughputDownload + ";" + mAverageThroughputUpload + ";" + mVolumeUploadScreenOn + ";" + mVolumeDownloadScreenOn;
    }
}
