package vallelix;

import youtube.PlaybackQuality;
import youtube.PlayerError;
import youtube.PlayerState;
import youtube.YouTubePlayerView;

/**
 * The events of a YouTubePlayerView's player: ready (with the video's duration in seconds), a
 * state change, a quality change, an error, and the time played (in seconds). Each has an empty
 * default, which is what the view's own handler does; a handler overrides the events it needs.
 */
public class YouTubePlayerHandler {

    public void onReady(YouTubePlayerView view, double duration) {
    }

    public void onStateChange(YouTubePlayerView view, PlayerState state) {
    }

    public void onPlaybackQualityChange(YouTubePlayerView view, PlaybackQuality quality) {
    }

    public void onError(YouTubePlayerView view, PlayerError error) {
    }

    public void onPlayTime(YouTubePlayerView view, float time) {
    }
}
