package app.monitor;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The custom provider's data: the custom information the user gave the agent (the portal's
 * "custom_information", kept by InformationManager in its preferences "personal_details" under
 * "type ordinal-identifier", DOUBLE values as floats, STRING values as text). The custom part's two
 * numbers and one text are the DOUBLE values and the STRING values, each in the order of their keys.
 */
public class CustomDataSource {
    private static final String DOUBLE_KEY = "1-";
    private static final String STRING_KEY = "2-";
    private final SharedPreferences preferences;

    public CustomDataSource(Context context) {
        this.preferences = context.getSharedPreferences("personal_details", Context.MODE_PRIVATE);
    }

    /** The DOUBLE custom values, in the order of their keys. */
    public List<Double> getDoubles() {
        List<Double> values = new ArrayList<>();
        for (Map.Entry<String, ?> entry : new TreeMap<>(preferences.getAll()).entrySet()) {
            if (entry.getKey().startsWith(DOUBLE_KEY) && entry.getValue() instanceof Float) {
                values.add(((Float) entry.getValue()).doubleValue());
            }
        }
        return values;
    }

    /** The first STRING custom value in the order of the keys; null when the user gave none. */
    public String getString() {
        for (Map.Entry<String, ?> entry : new TreeMap<>(preferences.getAll()).entrySet()) {
            if (entry.getKey().startsWith(STRING_KEY) && entry.getValue() instanceof String) {
                return (String) entry.getValue();
            }
        }
        return null;
    }
}
