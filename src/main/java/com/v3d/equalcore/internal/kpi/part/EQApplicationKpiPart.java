/*
 * Holds one application session's measures as plain fields that a collector fills through setters
 * and that formatKpi turns into one semicolon-separated line, the only place the values are read
 * back. Boxed fields stay null until their setter runs and then print as "null", while the
 * primitive volumes and active times start at 0. The minimum and maximum throughputs take boxed
 * values, so a caller may set them to null on purpose.
 */
package com.v3d.equalcore.internal.kpi.part;

/**
 * The application part: one monitored application's session in the foreground, as
 * AppTrafficCollector measures it (its package, name and version, its download and upload volumes,
 * active times and throughputs with their percentiles, the time in the foreground, and the
 * termination id of a finished session).
 */
public class EQApplicationKpiPart extends KpiPart {

    private static final long serialVersionUID = 1L;

    private int mId;
    private String mAppPackage;
    private String mAppName;
    private String mAppVersion;
    private long mActivityTimeDo;
    private long mActivityTimeUp;
    private EQPercentile mPercentileDl;
    private EQPercentile mPercentileUl;
    private Float mDoTh;
    private Float mMinDoTh;
    private Float mMaxDoTh;
    private Float mUpTh;
    private Float mMinUpTh;
    private Float mMaxUpTh;
    private long mVolDo;
    private long mVolUp;
    private Long mFgTime;
    private Boolean mForeground;
    private Integer mTerminaisonId;

    /**
     * The part's row in the KPI database (0 until it is kept).
     */
    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String formatKpi() {
        // The order differs from the fields' order: volumes come before active times, the
        // throughputs follow, and the two percentiles come last, each printed through its own
        // toString. Example: a part with only its package set to p formats as
        // p;null;null;0;0;0;0;null;null;null;null;null;null;null;null;null;null;null.
        return mAppPackage + ";" + mAppName + ";" + mAppVersion + ";" + mVolDo + ";" + mVolUp + ";" + mActivityTimeDo + ";" + mActivityTimeUp
                + ";" + mDoTh + ";" + mMinDoTh + ";" + mMaxDoTh + ";" + mUpTh + ";" + mMinUpTh + ";" + mMaxUpTh + ";" + mFgTime + ";"
                + mForeground + ";" + mTerminaisonId + ";" + mPercentileDl + ";" + mPercentileUl;
    }

    public void setAppPackage(String appPackage) {
        mAppPackage = appPackage;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public void setAppVersion(String appVersion) {
        mAppVersion = appVersion;
    }

    public void setActivityTimeDo(long activityTimeDo) {
        mActivityTimeDo = activityTimeDo;
    }

    public void setActivityTimeUp(long activityTimeUp) {
        mActivityTimeUp = activityTimeUp;
    }

    public void setPercentileDl(EQPercentile percentileDl) {
        mPercentileDl = percentileDl;
    }

    public void setPercentileUl(EQPercentile percentileUl) {
        mPercentileUl = percentileUl;
    }

    /**
     * Takes a primitive, so once called the mean download throughput can no longer print as null.
     * The same holds for setUpTh, setFgTime and setTerminaisonId.
     */
    public void setDoTh(float doTh) {
        mDoTh = doTh;
    }

    public void setMinDoTh(Float minDoTh) {
        mMinDoTh = minDoTh;
    }

    public void setMaxDoTh(Float maxDoTh) {
        mMaxDoTh = maxDoTh;
    }

    public void setUpTh(float upTh) {
        mUpTh = upTh;
    }

    public void setMinUpTh(Float minUpTh) {
        mMinUpTh = minUpTh;
    }

    public void setMaxUpTh(Float maxUpTh) {
        mMaxUpTh = maxUpTh;
    }

    public void setVolDo(long volDo) {
        mVolDo = volDo;
    }

    public void setVolUp(long volUp) {
        mVolUp = volUp;
    }

    public void setFgTime(long fgTime) {
        mFgTime = fgTime;
    }

    public void setForeground(Boolean foreground) {
        mForeground = foreground;
    }

    public void setTerminaisonId(int terminaisonId) {
        mTerminaisonId = terminaisonId;
    }
}
