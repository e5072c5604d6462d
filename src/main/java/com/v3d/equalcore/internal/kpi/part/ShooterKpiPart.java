/*
 * A plain value holder: the builders and fillers call the setters one field at a time, and clone
 * makes a field-by-field copy. The fields fall into four groups: the test's set-up, its outcome,
 * the agent's own throughput, and a long block of mSCORE values (TCP counters, RTT and jitter
 * ranges, 10th/50th/90th percentiles, root-cause percentages, host load, custom strings, source
 * address and geo-IP). Boxed fields stay null until set, which tells "not measured" apart from a
 * measured zero; the primitive fields start at 0 and can't make that distinction. No setter checks
 * ranges, order or units; each stores its argument as given.
 */
package com.v3d.equalcore.internal.kpi.part;

/**
 * The part of a shooter or scoring test KPI: what the test was (type, scoring module, server URL
 * and port, volume, sockets, direction: 1 upload, 2 download), how it ended (end id, termination
 * code, session time) and what it measured (throughput, mean opinion score, the result page, and
 * the mSCORE engine's record that ShooterKpiFiller copies: TCP, round-trip time, jitter, percentile
 * and root-cause columns). The shooter builders and fillers set it.
 */
public class ShooterKpiPart extends KpiPart implements Cloneable {

    /**
     * Java serialization compares this id when it reads a part back, and it rejects a stream
     * written under a class with another id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * There is no setter here; getId reads it and clone copies it.
     */
    private int mId;

    /**
     * Free text, null until set; no fixed list of values is enforced here.
     */
    private String mTypeTest;

    /**
     * Boxed, so null means that no scoring module was set.
     */
    private Integer mScoreModule;

    /**
     * Primitive: 0 until setEndId is called, and that 0 can't be told apart from an end id set to
     * 0.
     */
    private int mEndId;

    private String mTerminaisonCode;

    /**
     * A primitive long, unlike mVolume's Long, so 0 stands both for an unset size and for a size
     * of 0.
     */
    private long mSize;

    private int mNumberSocketsConfiguration;

    /**
     * The server address as given; nothing here parses or validates it.
     */
    private String mUrl;

    private int mPort;

    /**
     * Per the class comment, 1 is upload and 2 is download; the int default 0 is neither, so it
     * marks a part whose direction was never set.
     */
    private int mDirection;

    private int mThroughputTypeId;

    /**
     * Text id, null until set; nothing here checks its form.
     */
    private String mSid;

    private long mSessionTime;

    /**
     * A primitive double, 0.0 until set, while the agent's average next to it is a Double that can
     * be null.
     */
    private double mThroughput;

    private Double mAgentAverageThroughput;

    /**
     * Boxed Float, so null means that no score was given.
     */
    private Float mMeanOpinionScore;

    /**
     * The result page's address as text, null until set.
     */
    private String mUrlResult;

    private Long mVolume;

    /**
     * A primitive long, so an unset access time and an access of 0 ms both read 0.
     */
    private long mServiceAccess;

    /**
     * Kept as the text the filler passes in; nothing here parses it as a date.
     */
    private String mDateMscore;

    private String mIpPortDestination;

    private String mTcpCongestion;

    private Long mTimeElapsed;

    /**
     * The TCP counters from here to mRetransmittedRto are boxed and stay null when the record had
     * none. No relation between them is checked, for example that retransmissions don't exceed
     * segments sent.
     */
    private Integer mSegmentsOut;

    private Integer mAcknowledgementsIn;

    private Integer mRetransmitted;

    private Integer mRetransmittedSack;

    private Integer mRetransmittedRto;

    private String mUserAgent;

    private String mTcpOptions;

    private Long mInitialReceiverWindowSize;

    private Long mMaximumReceiverWindowSize;

    private Integer mNumberRtt;

    /**
     * The RTT and jitter groups below each hold a minimum, an average and a maximum as set;
     * nothing keeps minimum ≤ average ≤ maximum.
     */
    private Long mRttMinimum;

    private Long mRttAverage;

    private Long mRttMaximum;

    private Long mJitterMinimum;

    private Long mJitterAverage;

    private Long mJitterMaximum;

    private Integer mNumberSyn;

    private Integer mNumberSynAck;

    /**
     * The five root-cause percentages are stored as given: no check keeps them within 0..100 or
     * makes them add up to 100.
     */
    private Double mRootCauseAnalysisRwinPercent;

    private Double mRootCauseAnalysisCongestionPercent;

    private Double mRootCauseAnalysisStallPercent;

    private Double mRootCauseAnalysisRetransPercent;

    private Double mRootCauseAnalysisCwndPercent;

    private Long mTargetRtt;

    private Double mAchievableThroughput;

    /**
     * Each metric from here to mPercentile90Interack has a 10th, 50th and 90th percentile field,
     * each null until set; the setters don't keep p10 ≤ p50 ≤ p90.
     */
    private Double mPercentile10Throughput;

    private Double mPercentile50Throughput;

    private Double mPercentile90Throughput;

    private Long mPercentile10Rtt;

    private Long mPercentile50Rtt;

    private Long mPercentile90Rtt;

    private Long mPercentile10Rwin;

    private Long mPercentile50Rwin;

    private Long mPercentile90Rwin;

    private Long mPercentile10Bif;

    private Long mPercentile50Bif;

    private Long mPercentile90Bif;

    private Long mPercentile10Interack;

    private Long mPercentile50Interack;

    private Long mPercentile90Interack;

    private Integer mThreadsNumber;

    private Long mThreadId;

    /**
     * Host load values, boxed and null when the record gives none.
     */
    private Double mMemoryLoadPercent;

    private Double mCpuLoadPercent;

    private Double mNetThroughputRx;

    private Double mNetThroughputTx;

    private Integer mNumberTests;

    private Double mWorkingDirectory;

    private Double mVarDirectory;

    private Integer mMscoreVersion;

    /**
     * TCP state codes kept as the numbers given; nothing here maps them to names.
     */
    private Integer mTcpState;

    private Integer mTcpCaState;

    /**
     * Three root-cause text slots, each readable back through its getter and null until set.
     */
    private String mRcaCause1;

    private String mRcaCause2;

    private String mRcaCause3;

    /**
     * A percentage as a Double, stored as given with no 0..100 check.
     */
    private Double mRetransmittedPercent;

    /**
     * The burst byte percentiles are Integer, so each holds at most 2147483647 bytes; a larger
     * count has to be narrowed by the caller before it can be set.
     */
    private Integer mPercentile10BurstUploadSentBytes;

    private Integer mPercentile50BurstUploadSentBytes;

    private Integer mPercentile90BurstUploadSentBytes;

    private Integer mPercentile10BurstUploadReceivedBytes;

    private Integer mPercentile50BurstUploadReceivedBytes;

    private Integer mPercentile90BurstUploadReceivedBytes;

    private Integer mPercentile10BurstDownloadSentBytes;

    private Integer mPercentile50BurstDownloadSentBytes;

    private Integer mPercentile90BurstDownloadSentBytes;

    /**
     * Jitter buffer underrun and overflow counts, each readable back and null until set.
     */
    private Integer mJitterBufferUnderun;

    private Integer mJitterBufferOverflow;

    private Integer mProcessIdentifier;

    /**
     * Fifteen free-text slots, each set on its own and stored as given.
     */
    private String mMscoreCustomString1;

    private String mMscoreCustomString2;

    private String mMscoreCustomString3;

    private String mMscoreCustomString4;

    private String mMscoreCustomString5;

    private String mMscoreCustomString6;

    private String mMscoreCustomString7;

    private String mMscoreCustomString8;

    private String mMscoreCustomString9;

    private String mMscoreCustomString10;

    private String mMscoreCustomString11;

    private String mMscoreCustomString12;

    private String mMscoreCustomString13;

    private String mMscoreCustomString14;

    private String mMscoreCustomString15;

    /**
     * The source address and the three geo-IP fields close the record; all are null until set.
     */
    private String mIpPortSource;

    private String mGeoIpAs;

    private String mGeoIpCountry;

    private String mGeoIpCity;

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

    /**
     * Takes a plain int with no check, so 0 or a negative count is stored as given.
     */
    public void setNumberSocketsConfiguration(int numberSocketsConfiguration) {
        mNumberSocketsConfiguration = numberSocketsConfiguration;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * No range check: a value outside 0..65535 is stored unchanged.
     */
    public void setPort(int port) {
        mPort = port;
    }

    public int getDirection() {
        return mDirection;
    }

    /**
     * Any int is kept; only 1 and 2 carry the meaning given in the class comment.
     */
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

    /**
     * A null is kept and leaves no volume, unlike setSize, which can only take a number.
     */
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

    /**
     * The agent's own average throughput over the transfer (its bytes over its time), null when
     * the transfer gave none.
     */
    public Double getAgentAverageThroughput() {
        return mAgentAverageThroughput;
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

    public String getDateMscore() {
        return mDateMscore;
    }

    public void setDateMscore(String dateMscore) {
        mDateMscore = dateMscore;
    }

    public void setIpPortDestination(String ipPortDestination) {
        mIpPortDestination = ipPortDestination;
    }

    /**
     * The text as set, null when none was given.
     */
    public String getTcpCongestion() {
        return mTcpCongestion;
    }

    public void setTcpCongestion(String tcpCongestion) {
        mTcpCongestion = tcpCongestion;
    }

    public void setTimeElapsed(Long timeElapsed) {
        mTimeElapsed = timeElapsed;
    }

    public void setSegmentsOut(Integer segmentsOut) {
        mSegmentsOut = segmentsOut;
    }

    public void setAcknowledgementsIn(Integer acknowledgementsIn) {
        mAcknowledgementsIn = acknowledgementsIn;
    }

    public void setRetransmitted(Integer retransmitted) {
        mRetransmitted = retransmitted;
    }

    public void setRetransmittedSack(Integer retransmittedSack) {
        mRetransmittedSack = retransmittedSack;
    }

    public void setRetransmittedRto(Integer retransmittedRto) {
        mRetransmittedRto = retransmittedRto;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    public void setTcpOptions(String tcpOptions) {
        mTcpOptions = tcpOptions;
    }

    public void setInitialReceiverWindowSize(Long initialReceiverWindowSize) {
        mInitialReceiverWindowSize = initialReceiverWindowSize;
    }

    public void setMaximumReceiverWindowSize(Long maximumReceiverWindowSize) {
        mMaximumReceiverWindowSize = maximumReceiverWindowSize;
    }

    public void setNumberRtt(Integer numberRtt) {
        mNumberRtt = numberRtt;
    }

    public Long getRttMinimum() {
        return mRttMinimum;
    }

    /**
     * Of the three RTT values, only the minimum can be read back here.
     */
    public void setRttMinimum(Long rttMinimum) {
        mRttMinimum = rttMinimum;
    }

    public void setRttAverage(Long rttAverage) {
        mRttAverage = rttAverage;
    }

    public void setRttMaximum(Long rttMaximum) {
        mRttMaximum = rttMaximum;
    }

    public void setJitterMinimum(Long jitterMinimum) {
        mJitterMinimum = jitterMinimum;
    }

    public void setJitterAverage(Long jitterAverage) {
        mJitterAverage = jitterAverage;
    }

    public void setJitterMaximum(Long jitterMaximum) {
        mJitterMaximum = jitterMaximum;
    }

    public void setNumberSyn(Integer numberSyn) {
        mNumberSyn = numberSyn;
    }

    public void setNumberSynAck(Integer numberSynAck) {
        mNumberSynAck = numberSynAck;
    }

    public void setRootCauseAnalysisRwinPercent(Double rootCauseAnalysisRwinPercent) {
        mRootCauseAnalysisRwinPercent = rootCauseAnalysisRwinPercent;
    }

    public void setRootCauseAnalysisCongestionPercent(Double rootCauseAnalysisCongestionPercent) {
        mRootCauseAnalysisCongestionPercent = rootCauseAnalysisCongestionPercent;
    }

    public void setRootCauseAnalysisStallPercent(Double rootCauseAnalysisStallPercent) {
        mRootCauseAnalysisStallPercent = rootCauseAnalysisStallPercent;
    }

    public void setRootCauseAnalysisRetransPercent(Double rootCauseAnalysisRetransPercent) {
        mRootCauseAnalysisRetransPercent = rootCauseAnalysisRetransPercent;
    }

    public void setRootCauseAnalysisCwndPercent(Double rootCauseAnalysisCwndPercent) {
        mRootCauseAnalysisCwndPercent = rootCauseAnalysisCwndPercent;
    }

    public void setTargetRtt(Long targetRtt) {
        mTargetRtt = targetRtt;
    }

    public void setAchievableThroughput(Double achievableThroughput) {
        mAchievableThroughput = achievableThroughput;
    }

    public void setPercentile10Throughput(Double percentile10Throughput) {
        mPercentile10Throughput = percentile10Throughput;
    }

    public void setPercentile50Throughput(Double percentile50Throughput) {
        mPercentile50Throughput = percentile50Throughput;
    }

    public void setPercentile90Throughput(Double percentile90Throughput) {
        mPercentile90Throughput = percentile90Throughput;
    }

    public void setPercentile10Rtt(Long percentile10Rtt) {
        mPercentile10Rtt = percentile10Rtt;
    }

    public void setPercentile50Rtt(Long percentile50Rtt) {
        mPercentile50Rtt = percentile50Rtt;
    }

    public void setPercentile90Rtt(Long percentile90Rtt) {
        mPercentile90Rtt = percentile90Rtt;
    }

    public void setPercentile10Rwin(Long percentile10Rwin) {
        mPercentile10Rwin = percentile10Rwin;
    }

    public void setPercentile50Rwin(Long percentile50Rwin) {
        mPercentile50Rwin = percentile50Rwin;
    }

    public void setPercentile90Rwin(Long percentile90Rwin) {
        mPercentile90Rwin = percentile90Rwin;
    }

    public void setPercentile10Bif(Long percentile10Bif) {
        mPercentile10Bif = percentile10Bif;
    }

    public void setPercentile50Bif(Long percentile50Bif) {
        mPercentile50Bif = percentile50Bif;
    }

    public void setPercentile90Bif(Long percentile90Bif) {
        mPercentile90Bif = percentile90Bif;
    }

    public void setPercentile10Interack(Long percentile10Interack) {
        mPercentile10Interack = percentile10Interack;
    }

    public void setPercentile50Interack(Long percentile50Interack) {
        mPercentile50Interack = percentile50Interack;
    }

    public void setPercentile90Interack(Long percentile90Interack) {
        mPercentile90Interack = percentile90Interack;
    }

    public void setThreadsNumber(Integer threadsNumber) {
        mThreadsNumber = threadsNumber;
    }

    public void setThreadId(Long threadId) {
        mThreadId = threadId;
    }

    public void setMemoryLoadPercent(Double memoryLoadPercent) {
        mMemoryLoadPercent = memoryLoadPercent;
    }

    public void setCpuLoadPercent(Double cpuLoadPercent) {
        mCpuLoadPercent = cpuLoadPercent;
    }

    public void setNetThroughputRx(Double netThroughputRx) {
        mNetThroughputRx = netThroughputRx;
    }

    public void setNetThroughputTx(Double netThroughputTx) {
        mNetThroughputTx = netThroughputTx;
    }

    public void setNumberTests(Integer numberTests) {
        mNumberTests = numberTests;
    }

    public void setWorkingDirectory(Double workingDirectory) {
        mWorkingDirectory = workingDirectory;
    }

    public void setVarDirectory(Double varDirectory) {
        mVarDirectory = varDirectory;
    }

    /**
     * Null until the filler sets it, so callers can tell an absent version from 0.
     */
    public Integer getMscoreVersion() {
        return mMscoreVersion;
    }

    public void setMscoreVersion(Integer mscoreVersion) {
        mMscoreVersion = mscoreVersion;
    }

    public void setTcpState(Integer tcpState) {
        mTcpState = tcpState;
    }

    public void setTcpCaState(Integer tcpCaState) {
        mTcpCaState = tcpCaState;
    }

    public String getRcaCause1() {
        return mRcaCause1;
    }

    public void setRcaCause1(String rcaCause1) {
        mRcaCause1 = rcaCause1;
    }

    public String getRcaCause2() {
        return mRcaCause2;
    }

    public void setRcaCause2(String rcaCause2) {
        mRcaCause2 = rcaCause2;
    }

    public String getRcaCause3() {
        return mRcaCause3;
    }

    public void setRcaCause3(String rcaCause3) {
        mRcaCause3 = rcaCause3;
    }

    public void setRetransmittedPercent(Double retransmittedPercent) {
        mRetransmittedPercent = retransmittedPercent;
    }

    public void setPercentile10BurstUploadSentBytes(Integer percentile10BurstUploadSentBytes) {
        mPercentile10BurstUploadSentBytes = percentile10BurstUploadSentBytes;
    }

    public void setPercentile50BurstUploadSentBytes(Integer percentile50BurstUploadSentBytes) {
        mPercentile50BurstUploadSentBytes = percentile50BurstUploadSentBytes;
    }

    public void setPercentile90BurstUploadSentBytes(Integer percentile90BurstUploadSentBytes) {
        mPercentile90BurstUploadSentBytes = percentile90BurstUploadSentBytes;
    }

    public void setPercentile10BurstUploadReceivedBytes(Integer percentile10BurstUploadReceivedBytes) {
        mPercentile10BurstUploadReceivedBytes = percentile10BurstUploadReceivedBytes;
    }

    public void setPercentile50BurstUploadReceivedBytes(Integer percentile50BurstUploadReceivedBytes) {
        mPercentile50BurstUploadReceivedBytes = percentile50BurstUploadReceivedBytes;
    }

    public void setPercentile90BurstUploadReceivedBytes(Integer percentile90BurstUploadReceivedBytes) {
        mPercentile90BurstUploadReceivedBytes = percentile90BurstUploadReceivedBytes;
    }

    public void setPercentile10BurstDownloadSentBytes(Integer percentile10BurstDownloadSentBytes) {
        mPercentile10BurstDownloadSentBytes = percentile10BurstDownloadSentBytes;
    }

    public void setPercentile50BurstDownloadSentBytes(Integer percentile50BurstDownloadSentBytes) {
        mPercentile50BurstDownloadSentBytes = percentile50BurstDownloadSentBytes;
    }

    public void setPercentile90BurstDownloadSentBytes(Integer percentile90BurstDownloadSentBytes) {
        mPercentile90BurstDownloadSentBytes = percentile90BurstDownloadSentBytes;
    }

    public Integer getJitterBufferUnderun() {
        return mJitterBufferUnderun;
    }

    public void setJitterBufferUnderun(Integer jitterBufferUnderun) {
        mJitterBufferUnderun = jitterBufferUnderun;
    }

    public Integer getJitterBufferOverflow() {
        return mJitterBufferOverflow;
    }

    public void setJitterBufferOverflow(Integer jitterBufferOverflow) {
        mJitterBufferOverflow = jitterBufferOverflow;
    }

    /**
     * Boxed, so null means that no process identifier was recorded.
     */
    public Integer getProcessIdentifier() {
        return mProcessIdentifier;
    }

    public void setProcessIdentifier(Integer processIdentifier) {
        mProcessIdentifier = processIdentifier;
    }

    public void setMscoreCustomString1(String mscoreCustomString1) {
        mMscoreCustomString1 = mscoreCustomString1;
    }

    public void setMscoreCustomString2(String mscoreCustomString2) {
        mMscoreCustomString2 = mscoreCustomString2;
    }

    public void setMscoreCustomString3(String mscoreCustomString3) {
        mMscoreCustomString3 = mscoreCustomString3;
    }

    public void setMscoreCustomString4(String mscoreCustomString4) {
        mMscoreCustomString4 = mscoreCustomString4;
    }

    public void setMscoreCustomString5(String mscoreCustomString5) {
        mMscoreCustomString5 = mscoreCustomString5;
    }

    public void setMscoreCustomString6(String mscoreCustomString6) {
        mMscoreCustomString6 = mscoreCustomString6;
    }

    public void setMscoreCustomString7(String mscoreCustomString7) {
        mMscoreCustomString7 = mscoreCustomString7;
    }

    public void setMscoreCustomString8(String mscoreCustomString8) {
        mMscoreCustomString8 = mscoreCustomString8;
    }

    public void setMscoreCustomString9(String mscoreCustomString9) {
        mMscoreCustomString9 = mscoreCustomString9;
    }

    public void setMscoreCustomString10(String mscoreCustomString10) {
        mMscoreCustomString10 = mscoreCustomString10;
    }

    public void setMscoreCustomString11(String mscoreCustomString11) {
        mMscoreCustomString11 = mscoreCustomString11;
    }

    public void setMscoreCustomString12(String mscoreCustomString12) {
        mMscoreCustomString12 = mscoreCustomString12;
    }

    public void setMscoreCustomString13(String mscoreCustomString13) {
        mMscoreCustomString13 = mscoreCustomString13;
    }

    public void setMscoreCustomString14(String mscoreCustomString14) {
        mMscoreCustomString14 = mscoreCustomString14;
    }

    public void setMscoreCustomString15(String mscoreCustomString15) {
        mMscoreCustomString15 = mscoreCustomString15;
    }

    public void setIpPortSource(String ipPortSource) {
        mIpPortSource = ipPortSource;
    }

    public void setGeoIpAs(String geoIpAs) {
        mGeoIpAs = geoIpAs;
    }

    public void setGeoIpCountry(String geoIpCountry) {
        mGeoIpCountry = geoIpCountry;
    }

    public void setGeoIpCity(String geoIpCity) {
        mGeoIpCity = geoIpCity;
    }

    /**
     * Object.clone copies each field as is: primitives by value, and the Strings and boxed numbers
     * by reference. That is enough to keep the copy independent, because those objects can't
     * change and every setter replaces the reference rather than changing the object. The copy
     * keeps mId too.
     */
    @Override
    public ShooterKpiPart clone() {
        try {
            return (ShooterKpiPart) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable while the class implements Cloneable; it turns the checked exception
            // into an unchecked one, so clone needs no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
