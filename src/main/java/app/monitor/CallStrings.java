/*
 * Turns AudioManager mode and TelephonyManager call state codes into log labels. Unknown codes
 * still give a label that shows the raw number. The class holds only static helpers.
 */
package app.monitor;

import android.media.AudioManager;
import android.telephony.TelephonyManager;

/**
 * Names of the audio mode and the call state that a voice session logs each second of a call.
 */
final class CallStrings {

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private CallStrings() {
    }

    static String audioModeName(int mode) {
        switch (mode) {
            case AudioManager.MODE_NORMAL:
                return "Audio mode: NORMAL";
            case AudioManager.MODE_RINGTONE:
                return "Audio mode: RINGTONE";
            case AudioManager.MODE_IN_CALL:
                return "Audio mode: IN_CALL";
            case AudioManager.MODE_IN_COMMUNICATION:
                return "Audio mode: IN_COMMUNICATION";
            // An unlisted mode keeps its number, so a code of 7 logs as "Audio mode: 7" rather
            // than being dropped.
            default:
                return "Audio mode: " + mode;
        }
    }

    static String callStateName(int state) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                return "Call state: IDLE";
            case TelephonyManager.CALL_STATE_RINGING:
                return "Call state: RINGING";
            case TelephonyManager.CALL_STATE_OFFHOOK:
                return "Call state: OFFHOOK";
            // As with the mode, an unlisted state such as 3 logs as "Call state: 3".
            default:
                return "Call state: " + state;
        }
    }
}
