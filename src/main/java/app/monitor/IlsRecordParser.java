package app.monitor;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class IlsRecordParser extends UrlParamParser implements KpiColumns {
    private final ShooterKpiFiller valueConverter = new ShooterKpiFiller();

    /**
     * Input needs at least three fields. The last field is never mapped by position. The
     * second-to-last is also stored as MSCORE_VERSION and the third-to-last as DA_FIELDS, neither
     * of them trimmed.
     */
    public ParsedRecord parseRecord(String[] strArr) {
        int min = Math.min(strArr.length - 1, COLUMN_NAMES.length);
        Map linkedHashMap = new LinkedHashMap();
        for (int i = 0; i < min; i++) {
            linkedHashMap.put(COLUMN_NAMES[i], strArr[i].trim());
        }
        linkedHashMap.put("MSCORE_VERSION", strArr[strArr.length - 2]);
        linkedHashMap.put("DA_FIELDS", strArr[strArr.length - 3]);
        // HOST query parameters are added last, so an upper-cased parameter name overwrites a
        // positional column with the same name.
        Map parseQuery = parseQuery((String) linkedHashMap.get("HOST"));
        for (Map.Entry entry : (Set<Map.Entry>) parseQuery.entrySet()) {
            linkedHashMap.put(((String) entry.getKey()).toUpperCase(Locale.ROOT), (String) entry.getValue());
        }
        return new ParsedRecord(linkedHashMap, this.valueConverter);
    }
}
