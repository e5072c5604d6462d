package app.monitor;

import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.v3d.equalcore.internal.kpi.base.EQVoiceKpi;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One rule of the voice calls' status calculation: its type and the arguments the portal gives
 * it by name (PING_SERVER, CAF_MAX_QUALIFY_TIME, ...), with the classifier that judges a call.
 * A rule answers the call's status as the voice session reads it: 1 the rule passed (the next one
 * is tried), 2 a call attempt failure (CAF), 3 a dropped call, the end ids the other voice session
 * (VoiceCallSession.computeEndId) gives; a failure is a CAF when the call never connected, a drop
 * when it did, as there.
 * What each type judges: 1 the coverage at the call's end
 * (VoiceCallClassifier.classify, its qualify time the CAF rule's), 2 the ping during the call
 * (pings answered, then the two last ones lost: VoicePingMonitor.hasSuccess/isUnstable),
 * 3 the CAF of an outgoing call placed outside coverage (VoiceCallClassifier.classifyOutgoing,
 * limited by CAF_MAX_QUALIFY_TIME), 4 the same number redialled within SAMEPHONE_REDIAL_DELAY
 * (VoiceKpiProvider2 adds the error code Integer.MAX_VALUE to such a call), 5 the audio mode and
 * call state sampled each second (off hook without the call's audio is a CAF).
 */
public class ConfigRule {
    private static final int CAF_RULE = 3;

    private final int type;
    private final HashMap<String, String> args;
    private final VoiceCallClassifier classifier;

    public ConfigRule(int type, HashMap<String, String> args, VoiceCallClassifier classifier) {
        this.type = type;
        this.args = args;
        this.classifier = classifier;
    }

    /** Judges the sampled audio modes and call states (type 5). */
    public int applyCallStateRule(EQVoiceKpi kpi, ArrayList<Integer> audioModes, ArrayList<Integer> callStates) {
        boolean offhook = false;
        for (int i = 0; i < callStates.size() && i < audioModes.size(); i++) {
            if (callStates.get(i) == TelephonyManager.CALL_STATE_OFFHOOK) {
                int mode = audioModes.get(i);
                if (mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION) {
                    return 1;
                }
                offhook = true;
            }
        }
        return offhook ? 2 : 1;
    }

    /**
     * Judges the call by this rule's type (1 to 4). The session hands every rule the same inputs:
     * the rules by id, the KPI, the ping monitor (null when rule 2 is off), the call's error codes,
     * the radio extra time and the call's events during and after the call. No rule reads the last
     * three again: the radio extra time is already applied to the KPI's radio after hang-up
     * (analyseCall), which rule 1 reads, and the events to its Wi-Fi time and call type.
     */
    public int applyVoiceRule(HashMap<Integer, ConfigRule> rules, EQVoiceKpi kpi, VoicePingMonitor pingMonitor, ArrayList<Integer> errorCodes, int radioExtraTime, ArrayList callEvents, ArrayList extraEvents) {
        switch (type) {
            case 1:
                return classifier.classify(kpi, rules.get(CAF_RULE), rules.containsKey(CAF_RULE));
            case 2:
                return pingMonitor != null && pingMonitor.hasSuccess() && pingMonitor.isUnstable() ? failure(kpi) : 1;
            case CAF_RULE:
                return classifier.classifyOutgoing(kpi, getInteger("CAF_MAX_QUALIFY_TIME"));
            case 4:
                return errorCodes != null && errorCodes.contains(Integer.MAX_VALUE) ? failure(kpi) : 1;
            default:
                return 1;
        }
    }

    /** A failed call: dropped when it connected, else a call attempt failure. */
    private static int failure(EQVoiceKpi kpi) {
        Long connected = kpi.getVoiceKpiPart().getConnectedTimeAgg();
        return connected != null && connected > 0 ? 3 : 2;
    }

    public int getType() {
        return type;
    }

    public String getString(String name) {
        return args.get(name);
    }

    /** The argument as a number; null when the portal gave none or no number. */
    public Integer getInteger(String name) {
        String value = args.get(name);
        if (value == null) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
