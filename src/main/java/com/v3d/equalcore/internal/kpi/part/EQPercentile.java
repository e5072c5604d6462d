package com.v3d.equalcore.internal.kpi.part;

import com.v3d.equalcore.internal.kpi.enums.EQDirection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The throughput samples (kbps) of a transfer, downlink and uplink apart, as a test's raw data
 * task or the application traffic collector adds them, kept for the percentiles of its part.
 */
public class EQPercentile implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<Double> mDownlink = new ArrayList<>();

    private final List<Double> mUplink = new ArrayList<>();

    /**
     * A sample of the given direction: incoming is downlink, any other uplink.
     */
    public synchronized void addPerc(EQDirection direction, double throughput) {
        (direction == EQDirection.INCOMING ? mDownlink : mUplink).add(throughput);
    }

    public synchronized void addPercDl(double throughput) {
        mDownlink.add(throughput);
    }

    public synchronized void addPercUl(double throughput) {
        mUplink.add(throughput);
    }

    @Override
    public synchronized String toString() {
        return "EQPercentile{downlink=" + mDownlink + ", uplink=" + mUplink + '}';
    }
}
