package com.v3d.equalcore.internal.kpi.base;

import com.v3d.equalcore.internal.kpi.EQKpiBaseFull;
import com.v3d.equalcore.internal.kpi.enums.EQPriorirtyAggregate;
import com.v3d.equalcore.internal.kpi.part.EQFtpKpiPart;
import com.v3d.equalcore.internal.kpi.rawdata.EQFtpRawData;

import java.util.ArrayList;
import java.util.List;

import app.monitor.ThroughputUtils;
import app.telemetry.SessionEndEvent;

import measurement.SessionMode;
import measurement.TestType;

/**
 * The KPI of an FTP transfer test (FTP): its part, as the test's task (ftp.FtpTask) fills it, with
 * the samples the task took during the transfer (their round-trip times give the part's mean
 * latency, the volume over the transfer time its mean throughput), and how the test ended, as
 * KpiTerminationChecker reads it. The network part is summed over the bearers the test went
 * through.
 */
public class EQFtpKpi extends EQKpiBaseFull implements SessionEndEvent {

    private static final long serialVersionUID = 1L;

    private int mId;

    private final EQFtpKpiPart mFtpKpiPart = new EQFtpKpiPart();

    private final List<EQFtpRawData> mRawData = new ArrayList<>();

    public EQFtpKpi(SessionMode mode) {
        super(TestType.FTP, mode, EQPriorirtyAggregate.BEARER);
    }

    /**
     * No-argument constructor. <b>Used by ORMLite</b> (the results store, kpis.db's ftp_kpi).
     */
    public EQFtpKpi() {
    }

    /**
     * How the test ended: its end id (2 failed, 5 aborted).
     */
    public int getTerminationCode() {
        return mFtpKpiPart.getEndId();
    }

    /**
     * The test's length: its part's session time.
     */
    @Override
    public long getDuration() {
        return mFtpKpiPart.getSessionTime() != null ? mFtpKpiPart.getSessionTime() : 0L;
    }

    @Override
    public long getSessionTime() {
        return getDuration();
    }

    /**
     * The test's activity time: its part's transfer time (0 while it is unknown).
     */
    @Override
    public long getActivityTimeA() {
        return mFtpKpiPart.getTransfertTime() != null ? mFtpKpiPart.getTransfertTime() : 0L;
    }

    public EQFtpKpiPart getFtpKpiPart() {
        return mFtpKpiPart;
    }

    public synchronized void addRawData(EQFtpRawData data) {
        mRawData.add(data);
    }

    /**
     * The part's mean latency: the mean round-trip time of the samples that have one (none without).
     */
    public synchronized void populateLatency() {
        long sum = 0;
        int count = 0;
        for (EQFtpRawData data : mRawData) {
            if (data.getRTT() != null && data.getRTT() >= 0) {
                sum += data.getRTT();
                count++;
            }
        }
        mFtpKpiPart.setLatency(count > 0 ? Long.valueOf(sum / count) : null);
    }

    /**
     * The part's mean throughput (kbps): its volume over its transfer time.
     */
    public void populateThroughput() {
        mFtpKpiPart.setMeanThroughputA(ThroughputUtils.toBitrate(mFtpKpiPart.getVolume(), mFtpKpiPart.getTransfertTime()));
    }

    /**
     * The KPI's row in the KPI database (0 until it is kept).
     */
    @Override
    public int getId() {
        return mId;
    }
}
