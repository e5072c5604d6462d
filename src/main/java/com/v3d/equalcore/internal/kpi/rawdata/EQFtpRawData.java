package com.v3d.equalcore.internal.kpi.rawdata;

import com.v3d.equalcore.internal.kpi.EQRawDataBase;

import network.ParameterKey;

/**
 * The raw data an FTP test reports as it runs (FtpTask): the sample's time, the round trip time of
 * the connection when measured, the bytes and the time (ms) since the last sample, the bytes and
 * the time since the transfer began, and the bearer's norm at the start.
 */
public class EQFtpRawData extends EQRawDataBase {

    private static final long serialVersionUID = 1L;

    private long mSessionId;

    private Long mRTT;

    private long mBytesTransfered;

    private long mActivityTime;

    private long mTotalBytesTransferred;

    private long mTotalTime;

    private ParameterKey mTechno;

    public void setSessionId(long sessionId) {
        mSessionId = sessionId;
    }

    public Long getRTT() {
        return mRTT;
    }

    public void setRTT(Long rtt) {
        mRTT = rtt;
    }

    public void setBytesTransfered(long bytesTransfered) {
        mBytesTransfered = bytesTransfered;
    }

    public void setActivityTime(long activityTime) {
        mActivityTime = activityTime;
    }

    public void setTotalBytesTransferred(long totalBytesTransferred) {
        mTotalBytesTransferred = totalBytesTransferred;
    }

    public void setTotalTime(long totalTime) {
        mTotalTime = totalTime;
    }

    public void setTechno(ParameterKey techno) {
        mTechno = techno;
    }

    @Override
    public String toString() {
        return "EQFtpRawData{sessionId=" + mSessionId + ", rtt=" + mRTT + ", bytes=" + mBytesTransfered
                + ", activityTime=" + mActivityTime + ", totalBytes=" + mTotalBytesTransferred + ", totalTime="
                + mTotalTime + ", techno=" + mTechno + '}';
    }
}
