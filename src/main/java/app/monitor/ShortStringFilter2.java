/*
 * Matches any key of three characters or fewer; the comparison object is cast but otherwise
 * ignored.
 */
package app.monitor;

public class ShortStringFilter2 implements ValueEquality {
    @Override
    public boolean matches(Object key, Object comparisonObject) {
        return isShortName((String) key, (PhoneInfoHolder) comparisonObject);
    }

    public boolean isShortName(String key, PhoneInfoHolder comparisonText) {
        return key.length() <= 3;
    }
}
