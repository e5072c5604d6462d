package alerts;

/**
 * An alert that getNetworkInfo and getVoiceAt hand out.
 */
public interface VoiceAlert extends AlertListener {
}
