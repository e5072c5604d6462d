package com.v3d.equalcore.internal.kpi.part;

/**
 * The part of a video streaming test's KPI, as app.monitor.VideoStepExecutor fills it from the
 * player's events: the video's id and the step's timeout (s), how the test ended (end id: 1 played
 * to its end, 2 failed, 4 timed out, 5 aborted, with the abort's reason), the time from the start
 * to the end (ms), and the playback quality at the start and at the end and how often it changed
 * (the KPI database's video_quality_start, video_quality_end and video_quality_change_number).
 * A quality's code is the player's PlaybackQuality ordinal (tiny 0
 * up to highres 8), as the agent keeps an enum as its ordinal elsewhere; -1 when none was told.
 */
public class EQVideoKpiPart extends KpiPart {

    private static final long serialVersionUID = 1L;

    private int mId;
    private String mVideoId;
    private int mTimeout;
    private int mEndId;
    private String mTerminationCode;
    private long mSessionTime;
    private int mQualityStart = -1;
    private int mQualityEnd = -1;
    private int mQualityChangeNumber;

    /**
     * The part's row in the KPI database (0 until it is kept).
     */
    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String formatKpi() {
        return mVideoId + ";" + mTimeout + ";" + mEndId + ";" + mTerminationCode + ";" + mSessionTime + ";" + mQualityStart + ";" + mQualityEnd + ";" + mQualityChangeNumber;
    }

    public void setVideoId(String value) {
        mVideoId = value;
    }

    public void setTimeout(int value) {
        mTimeout = value;
    }

    public int getEndId() {
        return mEndId;
    }

    public void setEndId(int value) {
        mEndId = value;
    }

    public void setTerminationCode(String value) {
        mTerminationCode = value;
    }

    public long getSessionTime() {
        return mSessionTime;
    }

    public void setSessionTime(long value) {
        mSessionTime = value;
    }

    /**
     * The player's quality now: the first one told is the start's, each later different one is a
     * change; the last one is the end's.
     */
    public void setQuality(int value) {
        if (mQualityStart == -1) {
            mQualityStart = value;
        } else if (value != mQualityEnd) {
            mQualityChangeNumber++;
        }
        mQualityEnd = value;
    }
}
