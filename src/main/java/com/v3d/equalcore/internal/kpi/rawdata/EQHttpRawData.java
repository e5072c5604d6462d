package com.v3d.equalcore.internal.kpi.rawdata;

import com.v3d.equalcore.internal.kpi.EQRawDataBase;

/**
 * The raw data an HTTP test reports as it runs (SocketManager): the sample's time, the time (ms)
 * and bytes since the last sample with the throughput over them, the sockets (configured, active,
 * dropped, failed), or the latency to the test URL with its round trip type.
 */
public class EQHttpRawData extends EQRawDataBase {

    private static final long serialVersionUID = 1L;

    private long mSessionId;

    private long mActivityTime;

    private long mBytesTransfered;

    private Float mInstantThroughput;

    private int mNbSockets;

    private int mActiveSockets;

    private int mDropSockets;

    private int mFailSockets;

    private Long mLatency;

    private int mRttType;

    public void setSessionId(long sessionId) {
        mSessionId = sessionId;
    }

    public void setActivityTime(long activityTime) {
        mActivityTime = activityTime;
    }

    public void setBytesTransfered(long bytesTransfered) {
        mBytesTransfered = bytesTransfered;
    }

    public Float getInstantThroughput() {
        return mInstantThroughput;
    }

    public void setInstantThroughput(Float instantThroughput) {
        mInstantThroughput = instantThroughput;
    }

    public void setNbSockets(int nbSockets) {
        mNbSockets = nbSockets;
    }

    public void setActiveSockets(int activeSockets) {
        mActiveSockets = activeSockets;
    }

    public void setDropSockets(int dropSockets) {
        mDropSockets = dropSockets;
    }

    public void setFailSockets(int failSockets) {
        mFailSockets = failSockets;
    }

    public Long getLatency() {
        return mLatency;
    }

    public void setLatency(Long latency) {
        mLatency = latency;
    }

    public void setRttType(int rttType) {
        mRttType = rttType;
    }

    @Override
    public String toString() {
        return "EQHttpRawData{sessionId=" + mSessionId + ", activityTime=" + mActivityTime + ", bytes="
                + mBytesTransfered + ", throughput=" + mInstantThroughput + ", sockets=" + mNbSockets + "/"
                + mActiveSockets + "/" + mDropSockets + "/" + mFailSockets + ", latency=" + mLatency + ", rttType="
                + mRttType + '}';
    }
}
