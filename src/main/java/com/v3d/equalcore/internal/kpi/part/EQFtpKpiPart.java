package com.v3d.equalcore.internal.kpi.part;

/**
 * The part of an FTP transfer test's KPI, as ftp.FtpTask fills it: the server's URL, the size
 * asked (in thousands of bytes) and the timeout (s) the step gives, how the test ended (end id:
 * 1 done, 2 failed, 3 disconnected, 4 timed out, 5 aborted, with its termination and extended
 * codes), the volume moved (bytes), the DNS, IP setup, login, service access, transfer, release
 * and session times (ms), the mean latency and throughput the KPI computes from its samples, and
 * the throughput samples' percentile.
 */
public class EQFtpKpiPart extends KpiPart {

    private static final long serialVersionUID = 1L;

    private int mId;
    private String mServer;
    private int mSize;
    private int mTimeout;
    private int mEndId;
    private String mTerminaisonCode;
    private Integer mExtendedCode;
    private long mVolume;
    private Long mDNSResolveTime;
    private Long mIPSetupTime;
    private Long mLoginTime;
    private Long mIPServiceAccessA;
    private Long mTransfertTime;
    private Long mTransferTimeB;
    private Long mReleaseTime;
    private Long mSessionTime;
    private Long mLatency;
    private Double mMeanThroughputA;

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
        return mServer + ";" + mSize + ";" + mTimeout + ";" + mEndId + ";" + mTerminaisonCode + ";" + mExtendedCode + ";" + mVolume + ";" + mDNSResolveTime + ";" + mIPSetupTime + ";" + mLoginTime + ";" + mIPServiceAccessA + ";" + mTransfertTime + ";" + mTransferTimeB + ";" + mReleaseTime + ";" + mSessionTime + ";" + mLatency + ";" + mMeanThroughputA;
    }

    public EQPercentile getPercentile() {
        return mPercentile;
    }

    public String getServer() {
        return mServer;
    }

    public void setServer(String value) {
        mServer = value;
    }

    public int getSize() {
        return mSize;
    }

    public void setSize(int value) {
        mSize = value;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public void setTimeout(int value) {
        mTimeout = value;
    }

    public int getEndId() {
        return mEndId;
    }

    public void setEndId(int value) {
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

    public long getVolume() {
        return mVolume;
    }

    public void setVolume(long value) {
        mVolume = value;
    }

    public Long getDNSResolveTime() {
        return mDNSResolveTime;
    }

    public void setDNSResolveTime(Long value) {
        mDNSResolveTime = value;
    }

    public Long getIPSetupTime() {
        return mIPSetupTime;
    }

    public void setIPSetupTime(Long value) {
        mIPSetupTime = value;
    }

    public void setLoginTime(Long value) {
        mLoginTime = value;
    }

    public void setIPServiceAccessA(Long value) {
        mIPServiceAccessA = value;
    }

    public Long getTransfertTime() {
        return mTransfertTime;
    }

    public void setTransfertTime(Long value) {
        mTransfertTime = value;
    }

    public void setTransferTimeB(Long value) {
        mTransferTimeB = value;
    }

    public Long getReleaseTime() {
        return mReleaseTime;
    }

    public void setReleaseTime(Long value) {
        mReleaseTime = value;
    }

    public Long getSessionTime() {
        return mSessionTime;
    }

    public void setSessionTime(Long value) {
        mSessionTime = value;
    }

    public void setLatency(Long value) {
        mLatency = value;
    }

    public Double getMeanThroughputA() {
        return mMeanThroughputA;
    }

    public void setMeanThroughputA(Double value) {
        mMeanThroughputA = value;
    }
}
