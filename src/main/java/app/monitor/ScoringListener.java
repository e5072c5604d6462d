package app.monitor;

import com.v3d.equalcore.internal.kpi.rawdata.MScoreRawData;

/**
 * What an mScore TCP test runner (ScoringTestRunner) tells the shooter or scoring step that
 * started it: each raw data sample as it runs, then its result record, or that it was cancelled.
 */
public interface ScoringListener {

    void onRawData(int step, int status, MScoreRawData data);

    void onResult(KpiRecord record, boolean cancelled);
}
