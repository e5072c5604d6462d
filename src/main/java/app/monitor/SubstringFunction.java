/*
 * Drops the first three characters of a string, e.g. "12345" gives "45"; null, empty or
 * three-character-or-shorter input gives null.
 */
package app.monitor;

import android.text.TextUtils;

public class SubstringFunction implements TwoArgFunction {
    @Override
    public Object apply(Object value, Object holder) {
        return this.substring((String) value, (PhoneInfoHolder) holder);
    }

    public String substring(String value, PhoneInfoHolder holder) {
        if (!TextUtils.isEmpty(value) && value.length() > 3) {
            try {
                return value.substring(3);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
