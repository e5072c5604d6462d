/*
 * Turns one split record line into a ParsedRecord. Leading fields are named by COLUMN_NAMES, the
 * trailing ones supply MSCORE_VERSION and DA_FIELDS, and query parameters from the HOST value are
 * added under upper-case keys.
 */
package app.monitor;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class IlsRecordParser extends UrlParamParser implements KpiColumns {
    private final ShooterKpiFiller valueConverter = new ShooterKpiFiller();

    public ParsedRecord parseRecord(String[] fields) {
        // The last field is never given a column name, and at least three fields are needed for
        // the lookups from the end below.
        int min = Math.min(fields.length - 1, COLUMN_NAMES.length);
        Map values = new LinkedHashMap();
        for (int i = 0; i < min; i++) {
            values.put(COLUMN_NAMES[i], fields[i].trim());
        }
        values.put("MSCORE_VERSION", fields[fields.length - 2]);
        values.put("DA_FIELDS", fields[fields.length - 3]);
        Map queryParameters = parseQuery((String) values.get("HOST"));
        for (Map.Entry entry : (Set<Map.Entry>) queryParameters.entrySet()) {
            // Locale.ROOT keeps the upper-casing independent of the device locale.
            values.put(((String) entry.getKey()).toUpperCase(Locale.ROOT), (String) entry.getValue());
        }
        return new ParsedRecord(values, this.valueConverter);
    }
}
