package com.v3d.equalcore.internal.kpi.part;

/**
 * The part of a ping test KPI, as PingTask fills it: the host's URL, the timeout (s), the
 * address and port it connected to, the connect time (ms) and how it ended (end id: 1 done, 2
 * error, 4 timeout, 5 aborted, with its termination code).
 */
public class EQPingKpiPart extends KpiPart {

    private static final long serialVersionUID = 1L;

    private int mId;

    private String mUrl;

    private int mTimeout;

    private String mIpAdress;

    private int mPort;

    private Long mPingTime;

    private int mEndId;

    private String mTerminaisonCode;

    /**
     * The part's row in the KPI database (0 until it is kept).
     */
    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String formatKpi() {
        return mUrl + ";" + mTimeout + ";" + mIpAdress + ";" + mPort + ";" + mPingTime + ";" + mEndId + ";"
                + mTerminaisonCode;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    public void setIpAdress(String ipAdress) {
        mIpAdress = ipAdress;
    }

    public void setPort(int port) {
        mPort = port;
    }

    /**
     * Null until a connect was timed.
     */
    public Long getPingTime() {
        return mPingTime;
    }

    public void setPingTime(long pingTime) {
        mPingTime = pingTime;
    }

    public void setEndId(int endId) {
        mEndId = endId;
    }

    public void setTerminaisonCode(String terminaisonCode) {
        mTerminaisonCode = terminaisonCode;
    }
}
