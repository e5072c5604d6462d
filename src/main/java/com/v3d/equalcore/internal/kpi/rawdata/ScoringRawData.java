package com.v3d.equalcore.internal.kpi.rawdata;

import network.ParameterKey;

/**
 * The raw data of a scoring test's run (see MScoreRawData).
 */
public class ScoringRawData extends MScoreRawData {

    private static final long serialVersionUID = 1L;

    public ScoringRawData(long timestamp, double throughput, long bytes, long interval, long activityTime,
            ParameterKey techno, String url, int value) {
        super(timestamp, throughput, bytes, interval, activityTime, techno, url, value);
    }
}
