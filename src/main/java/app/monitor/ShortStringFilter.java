/*
 * Treats a string shorter than three characters as a match, so "ab" matches and "abc" does not.
 */
package app.monitor;

public class ShortStringFilter implements ValueEquality {
    @Override // app.monitor.ValueEquality
    public boolean matches(Object a, Object b) {
        return isShort((String) a, (PhoneInfoHolder) b);
    }

    public boolean isShort(String tag, PhoneInfoHolder phoneInfoHolder) {
        return tag.length() < 3;
    }
}
