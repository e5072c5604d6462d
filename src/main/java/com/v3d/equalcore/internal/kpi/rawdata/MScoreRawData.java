package com.v3d.equalcore.internal.kpi.rawdata;

import com.v3d.equalcore.internal.kpi.EQRawDataBase;

import network.ParameterKey;

/**
 * The raw data a shooter, UDP shooter or scoring test reports as it runs (MScoreRawDataTask every
 * 300 ms, the runners at their start and end): the sample's time, the throughput over the interval
 * (kbps, -1 once finished), the bytes and the interval's length (ms), the activity time so far
 * (ms), the bearer's norm, the server's URL and the last value the runners give (0).
 */
public abstract class MScoreRawData extends EQRawDataBase {

    private static final long serialVersionUID = 1L;

    private final long mTimestamp;

    private final double mThroughput;

    private final long mBytes;

    private final long mInterval;

    private final long mActivityTime;

    private final ParameterKey mTechno;

    private final String mUrl;

    private final int mValue;

    protected MScoreRawData(long timestamp, double throughput, long bytes, long interval, long activityTime,
                            ParameterKey techno, String url, int value) {
        mTimestamp = timestamp;
        mThroughput = throughput;
        mBytes = bytes;
        mInterval = interval;
        mActivityTime = activityTime;
        mTechno = techno;
        mUrl = url;
        mValue = value;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public long getBytesTransfered() {
        return mBytes;
    }

    /**
     * The sample's own activity time: its interval's length.
     */
    public long getActivityTime() {
        return mInterval;
    }

    /**
     * The test's activity time so far.
     */
    public long getTotalActivityTime() {
        return mActivityTime;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{timestamp=" + mTimestamp + ", throughput=" + mThroughput + ", bytes="
                + mBytes + ", interval=" + mInterval + ", activityTime=" + mActivityTime + ", techno=" + mTechno
                + ", url=" + mUrl + ", value=" + mValue + '}';
    }
}
