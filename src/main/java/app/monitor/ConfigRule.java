package app.monitor;

import java.util.HashMap;

/**
 * One rule of the voice calls' status calculation: its type and the arguments the portal gives
 * it by name (PING_SERVER, CAF_MAX_QUALIFY_TIME, ...), with the classifier that judges a call.
 */
public class ConfigRule {
    private final int type;
    private final HashMap<String, String> args;
    private final VoiceCallClassifier classifier;

    public ConfigRule(int type, HashMap<String, String> args, VoiceCallClassifier classifier) {
        this.type = type;
        this.args = args;
        this.classifier = classifier;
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
