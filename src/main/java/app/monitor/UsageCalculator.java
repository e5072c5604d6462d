package app.monitor;

import java.util.ArrayList;

import voice.AccessType;

/**
 * Time figures a voice call's recorded events give (CallEventRecord, in recording order).
 */
public class UsageCalculator {

    /**
     * The time spent on VoWiFi, in ms: each VoWiFi event counts until the next event; the last
     * event, with nothing after it, adds nothing.
     */
    public long totalVowifiTime(ArrayList events) {
        long total = 0;
        for (int i = 0; i + 1 < events.size(); i++) {
            CallEventRecord event = (CallEventRecord) events.get(i);
            if (event.getAccessType() == AccessType.VOWIFI) {
                total += ((CallEventRecord) events.get(i + 1)).getTimestamp() - event.getTimestamp();
            }
        }
        return total;
    }
}
