package com.v3d.equalcore.internal.kpi.part;

/**
 * The part of a shooter or scoring test KPI: what the test was (type, scoring module, server URL
 * and port, volume, sockets, direction: 1 upload, 2 download), how it ended (end id, termination
 * code, session time) and what it measured (throughput, mean opinion score, the result page). The
 * shooter builders and fillers set it.
 */
public class ShooterKpiPart extends KpiPart {

    private static final long serialVersionUID = 1L;

    private int mId;

    private String mTypeTest;

    private Integer mScoreModule;

    private int mEndId;

    private String mTerminaisonCode;

    private long mSize;

    private int mNumberSocketsConfiguration;

    private String mUrl;

    private int mPort;

    private int mDirection;

    private int mThroughputTypeId;

    private String mSid;

    private long mSessionTime;

    private double mThroughput;

    private Double mAgentAverageThroughput;

    private Float mMeanOpinionScore;

    private String mUrlResult;

    private Long mVolume;

    private long mServiceAccess;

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

    public void setTypeTest(String typeTest) {
        mTypeTest = typeTest;
    }

    public void setScoreModule(Integer scoreModule) {
        mScoreModule = scoreModule;
    }

    public int getEndId() {
        return mEndId;
    }

    public void setEndId(int endId) {
        mEndId = endId;
    }

    public void setTerminaisonCode(String terminaisonCode) {
        mTerminaisonCode = terminaisonCode;
    }

    public void setSize(long size) {
        mSize = size;
    }

    public void setNumberSocketsConfiguration(int numberSocketsConfiguration) {
        mNumberSocketsConfiguration = numberSocketsConfiguration;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setPort(int port) {
        mPort = port;
    }

    public void setDirection(int direction) {
        mDirection = direction;
    }

    /**
     * Which throughput the test measured: its direction's key (EQDirection.getKey).
     */
    public void setThroughputTypeId(int throughputTypeId) {
        mThroughputTypeId = throughputTypeId;
    }

    public String getSid() {
        return mSid;
    }

    public void setSid(String sid) {
        mSid = sid;
    }

    /**
     * The volume transferred (the probe's bytes, or the result's total in kB where no probe
     * record is read).
     */
    public Long getVolume() {
        return mVolume;
    }

    public void setVolume(Long volume) {
        mVolume = volume;
    }

    /**
     * The time to reach the service, in ms from the test's start.
     */
    public void setServiceAccess(long serviceAccess) {
        mServiceAccess = serviceAccess;
    }

    public long getSessionTime() {
        return mSessionTime;
    }

    public void setSessionTime(long sessionTime) {
        mSessionTime = sessionTime;
    }

    public void setThroughput(double throughput) {
        mThroughput = throughput;
    }

    public void setAgentAverageThroughput(Double agentAverageThroughput) {
        mAgentAverageThroughput = agentAverageThroughput;
    }

    public void setMeanOpinionScore(Float meanOpinionScore) {
        mMeanOpinionScore = meanOpinionScore;
    }

    public void setUrlResult(String urlResult) {
        mUrlResult = urlResult;
    }
}
