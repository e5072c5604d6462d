package app.monitor;

import com.v3d.equalcore.internal.kpi.part.EQVideoKpiPart;
import com.v3d.equalcore.internal.scenario.overlay.StepEventHandler;

import java.util.concurrent.atomic.AtomicBoolean;

import app.scenario2.VideoTestStep;
import logging.Log2;
import vallelix.YouTubePlayerHandler;
import youtube.PlaybackQuality;
import youtube.PlayerError;
import youtube.PlayerState;
import youtube.YouTubePlayerView;

/**
 * Plays a video streaming step's video (VideoTestStep) in a YouTubePlayerView and measures it from
 * the player's events, as WebStepExecutor does a web page: the progress goes to the listener
 * (status 0, the share of the video played in percent, no raw data), and at the end the step's
 * EQVideoKpiPart goes to its onFinish, once. End ids as the web step's and KpiTerminationChecker's:
 * 1 the video played to its end, 2 the player's error, 4 the step's timeout (s, from the start),
 * 5 aborted by applyUpdate (the web step's abortWithReason: its text is the termination code).
 * start's flag mutes the player: the overlay service plays in a 1x1 window that nobody watches
 * (start(true)); the app's own session (run) plays it aloud in the app's view.
 */
public class VideoStepExecutor extends YouTubePlayerHandler {

    private static final String TAG = "V3D-EQ-VIDEO-SCENARIO";

    private final YouTubePlayerView playerView;
    private final VideoTestStep config;
    private final StepEventHandler.StepListener listener;
    private final EQVideoKpiPart kpiPart = new EQVideoKpiPart();
    private final AtomicBoolean finalized = new AtomicBoolean(false);
    private final Runnable timeout = () -> finish(4, "Timeout");
    private boolean muted;
    private double duration;
    private long startTime;

    public VideoStepExecutor(YouTubePlayerView view, VideoTestStep step, StepEventHandler.StepListener stepListener) {
        if (view == null || step == null) throw new IllegalArgumentException("Parameters can't be null");
        playerView = view;
        config = step;
        listener = stepListener;
    }

    /**
     * Loads the step's video; the player plays it once ready.
     */
    public void start(boolean mute) {
        muted = mute;
        startTime = System.currentTimeMillis();
        kpiPart.setVideoId(config.getVideoId());
        kpiPart.setTimeout(config.getTimeout());
        listener.onProgress(0, 0, null);
        playerView.setYoutubePlayerViewHandler(this);
        if (!playerView.loadVideo(config.getVideoId(), null)) {
            finish(2, "Player not initialized");
            return;
        }
        playerView.postDelayed(timeout, config.getTimeout() * 1000L);
    }

    public void run() {
        start(false);
    }

    /**
     * Stops the video and ends the step as aborted, with the given reason.
     */
    public void applyUpdate(String reason) {
        finish(5, reason);
    }

    @Override
    public void onReady(YouTubePlayerView view, double videoDuration) {
        duration = videoDuration;
        if (muted) {
            view.mute();
        }
        view.play();
    }

    @Override
    public void onStateChange(YouTubePlayerView view, PlayerState state) {
        if (state == PlayerState.Ended) {
            finish(1, null);
        }
    }

    @Override
    public void onPlaybackQualityChange(YouTubePlayerView view, PlaybackQuality quality) {
        kpiPart.setQuality(quality.ordinal());
    }

    @Override
    public void onError(YouTubePlayerView view, PlayerError error) {
        finish(2, error.name());
    }

    @Override
    public void onPlayTime(YouTubePlayerView view, float time) {
        int percent = duration > 0 ? (int) Math.min(100, time * 100 / duration) : 0;
        listener.onProgress(0, percent, null);
    }

    private void finish(int endId, String reason) {
        if (!finalized.compareAndSet(false, true)) {
            return;
        }
        Log2.verbose(TAG, "end of video " + config.getVideoId() + " (Termination ID: " + endId + ")");
        playerView.removeCallbacks(timeout);
        // Posted: an abort comes from the caller's thread, and the player's WebView runs on its own.
        playerView.post(playerView::stop);
        kpiPart.setEndId(endId);
        kpiPart.setTerminationCode(reason);
        kpiPart.setSessionTime(System.currentTimeMillis() - startTime);
        listener.onFinish(kpiPart);
    }
}
