package com.v3d.equalcore.internal.kpi.part;

import java.util.List;

/**
 * The part of an HTTP transfer test's KPI, as SocketManager and its socket tasks
 * (transfer.HttpTransferTask) fill it: how the test ended (end id: 1 done, 2 failed, 3 dropped,
 * 4 timed out, 5 aborted, with its termination and extended codes), the volume and the size asked
 * (in thousands of bytes), the transfer, setup, response and release times (ms), the test's URL,
 * timeout (s), direction and type, the sockets (configured, active, dropped, failed, inactive),
 * the latency and throughput statistics and the throughput samples' percentile. Each socket fills
 * a part of its own; the test's part merges them (merge).
 */
public class EQHttpKpiPart extends KpiPart {

    private static final long serialVersionUID = 1L;

    private int mId;
    private Integer mEndId;
    private String mTerminaisonCode;
    private Integer mExtendedCode;
    private Long mVolume;
    private Integer mAbstractSize;
    private Integer mSample;
    private Long mTransferTime;
    private Long mTransferTimeB;
    private String mUrl;
    private Integer mTimeout;
    private Integer mDirection;
    private Integer mType;
    private Integer mRttSize;
    private Integer mRttType;
    private Integer mNbSockets;
    private Integer mNbActiveSockets;
    private Integer mNbDropSockets;
    private Integer mNbFailSockets;
    private Integer mNbInactiveSockets;
    private Long mMinLatency;
    private Long mMaxLatency;
    private Long mAvgLatency;
    private Float mMinTh;
    private Float mMaxTh;
    private Float mAvgThA;
    private Float mAvgThB;
    private Long mSessionTime;
    private Long mIpServiceAccessA;
    private Long mServiceAccessB;
    private Long mDnsResolveTime;
    private Long mIpSetupTime;
    private Long mHttpSetupTime;
    private Long mHttpResponseTime;
    private Long mReleaseTime;

    private final EQPercentile mPercentile = new EQPercentile();

    /**
     * The part's row in the KPI database (0 until it is kept).
     */
    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String formatKpi() {
        return mEndId + ";" + mTerminaisonCode + ";" + mExtendedCode + ";" + mVolume + ";" + mAbstractSize + ";" + mSample + ";" + mTransferTime + ";" + mTransferTimeB + ";" + mUrl + ";" + mTimeout + ";" + mDirection + ";" + mType + ";" + mRttSize + ";" + mRttType + ";" + mNbSockets + ";" + mNbActiveSockets + ";" + mNbDropSockets + ";" + mNbFailSockets + ";" + mNbInactiveSockets + ";" + mMinLatency + ";" + mMaxLatency + ";" + mAvgLatency + ";" + mMinTh + ";" + mMaxTh + ";" + mAvgThA + ";" + mAvgThB + ";" + mSessionTime + ";" + mIpServiceAccessA + ";" + mServiceAccessB + ";" + mDnsResolveTime + ";" + mIpSetupTime + ";" + mHttpSetupTime + ";" + mHttpResponseTime + ";" + mReleaseTime;
    }

    public EQPercentile getPercentile() {
        return mPercentile;
    }

    /**
     * Completes the test's part with its sockets' parts: the volume, when the test set none, is
     * their sum; each time the test set none is the longest of theirs (the test lasts as long as
     * its slowest socket); the termination and extended codes, when the test set none, are the
     * first a socket gives.
     */
    public void merge(List<EQHttpKpiPart> parts) {
        long volume = 0;
        for (EQHttpKpiPart part : parts) {
            volume += part.mVolume != null ? part.mVolume : 0;
            mTransferTime = longest(mTransferTime, part.mTransferTime);
            mDnsResolveTime = longest(mDnsResolveTime, part.mDnsResolveTime);
            mIpSetupTime = longest(mIpSetupTime, part.mIpSetupTime);
            mHttpSetupTime = longest(mHttpSetupTime, part.mHttpSetupTime);
            mHttpResponseTime = longest(mHttpResponseTime, part.mHttpResponseTime);
            mReleaseTime = longest(mReleaseTime, part.mReleaseTime);
            mServiceAccessB = longest(mServiceAccessB, part.mServiceAccessB);
            if (mTerminaisonCode == null) {
                mTerminaisonCode = part.mTerminaisonCode;
            }
            if (mExtendedCode == null) {
                mExtendedCode = part.mExtendedCode;
            }
        }
        if (mVolume == null) {
            mVolume = volume;
        }
    }

    private static Long longest(Long current, Long other) {
        return current == null ? other : other == null ? current : Long.valueOf(Math.max(current, other));
    }

    public Integer getEndId() {
        return mEndId;
    }

    public void setEndId(Integer value) {
        mEndId = value;
    }

    public String getTerminaisonCode() {
        return mTerminaisonCode;
    }

    public void setTerminaisonCode(String value) {
        mTerminaisonCode = value;
    }

    public void setExtendedCode(Integer value) {
        mExtendedCode = value;
    }

    public Long getVolume() {
        return mVolume;
    }

    public void setVolume(Long value) {
        mVolume = value;
    }

    public Integer getAbstractSize() {
        return mAbstractSize;
    }

    public void setAbstractSize(Integer value) {
        mAbstractSize = value;
    }

    public void setSample(Integer value) {
        mSample = value;
    }

    public Long getTransferTime() {
        return mTransferTime;
    }

    public void setTransferTime(Long value) {
        mTransferTime = value;
    }

    public Long getTransferTimeB() {
        return mTransferTimeB;
    }

    public void setTransferTimeB(Long value) {
        mTransferTimeB = value;
    }

    public void setUrl(String value) {
        mUrl = value;
    }

    public void setTimeout(Integer value) {
        mTimeout = value;
    }

    public void setDirection(Integer value) {
        mDirection = value;
    }

    public void setType(Integer value) {
        mType = value;
    }

    public void setRttSize(Integer value) {
        mRttSize = value;
    }

    public void setRttType(Integer value) {
        mRttType = value;
    }

    public void setNbSockets(Integer value) {
        mNbSockets = value;
    }

    public void setNbActiveSockets(Integer value) {
        mNbActiveSockets = value;
    }

    public void setNbDropSockets(Integer value) {
        mNbDropSockets = value;
    }

    public void setNbFailSockets(Integer value) {
        mNbFailSockets = value;
    }

    public void setNbInactiveSockets(Integer value) {
        mNbInactiveSockets = value;
    }

    public void setMinLatency(Long value) {
        mMinLatency = value;
    }

    public void setMaxLatency(Long value) {
        mMaxLatency = value;
    }

    public void setAvgLatency(Long value) {
        mAvgLatency = value;
    }

    public void setMinTh(Float value) {
        mMinTh = value;
    }

    public void setMaxTh(Float value) {
        mMaxTh = value;
    }

    public void setAvgThA(Float value) {
        mAvgThA = value;
    }

    public void setAvgThB(Float value) {
        mAvgThB = value;
    }

    public Long getSessionTime() {
        return mSessionTime;
    }

    public void setSessionTime(Long value) {
        mSessionTime = value;
    }

    public void setIpServiceAccessA(Long value) {
        mIpServiceAccessA = value;
    }

    public void setServiceAccessB(Long value) {
        mServiceAccessB = value;
    }

    public Long getDnsResolveTime() {
        return mDnsResolveTime;
    }

    public Long getIpSetupTime() {
        return mIpSetupTime;
    }

    public void setIpSetupTime(Long value) {
        mIpSetupTime = value;
    }

    public void setHttpSetupTime(Long value) {
        mHttpSetupTime = value;
    }

    public void setHttpResponseTime(Long value) {
        mHttpResponseTime = value;
    }

    public Long getReleaseTime() {
        return mReleaseTime;
    }

    public void setReleaseTime(Long value) {
        mReleaseTime = value;
    }
}
