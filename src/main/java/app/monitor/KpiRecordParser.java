package app.monitor;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class KpiRecordParser extends UrlParamParser implements KpiFieldNames {

    private final ShooterKpiFiller kpiFiller = new ShooterKpiFiller();

    /**
     * The last element is never mapped to a name. The second-to-last is stored as MSCORE_VERSION
     * too. Example: with 5 fields, indices 0 to 3 become TYPE, PID, DATE and SID, and index 3 is
     * also MSCORE_VERSION. An array with fewer than 2 elements throws.
     */
    public ParsedRecord createRecord(String[] mScoreRecordFields) {
        int len = Math.min(mScoreRecordFields.length - 1, FIELD_NAMES.length);
        HashMap values = new HashMap<>();
        for (int i = 0; i < len; i++) {
            values.put(FIELD_NAMES[i], mScoreRecordFields[i].trim());
        }
        values.put("MSCORE_VERSION", mScoreRecordFields[mScoreRecordFields.length - 2]);
        // URL query parameters are upper-cased with the root locale and can overwrite field
        // names. For example, a parameter "pid" replaces PID.
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) parseQuery((String) values.get("URL"))).entrySet()) {
            values.put(((String) entry.getKey()).toUpperCase(Locale.ROOT), (String) entry.getValue());
        }
        return new ParsedRecord(values, this.kpiFiller);
    }
}
