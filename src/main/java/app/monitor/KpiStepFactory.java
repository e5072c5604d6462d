/*
 * Chooses a record parser by the first comma-separated field of a line: "IFS" and "ILS" have
 * parsers, and anything else, empty input or fewer than two fields gives null.
 */
package app.monitor;

import android.text.TextUtils;

public class KpiStepFactory {
    private final KpiRecordParser ifsParser = new KpiRecordParser();

    private final IlsRecordParser ilsParser = new IlsRecordParser();

    public ParsedRecord parse(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }

        // Limit -1 keeps trailing empty fields, so "IFS,a,," splits into four fields, not two.
        String[] input = source.trim().split(",", -1);
        if (input.length < 2) {
            return null;
        }

        switch (input[0]) {
            case "IFS":
                return ifsParser.createRecord(input);
            case "ILS":
                return ilsParser.parseRecord(input);
            default:
                return null;
        }
    }
}
