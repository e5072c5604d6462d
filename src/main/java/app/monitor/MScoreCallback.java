package app.monitor;

import com.v3d.equalcore.internal.kpi.rawdata.MScoreRawData;

/**
 * What a throughput test's raw data task (MScoreRawDataTask) tells the test runner
 * (ScoringTestRunner): each sample with the test's progress in percent and its interval status,
 * and once the configured volume or time is reached, that the transfer is to finish.
 */
interface MScoreCallback {

    void report(int percent, int interval, MScoreRawData rawData);

    void finish();
}
