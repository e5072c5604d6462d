package app.monitor;

import android.text.TextUtils;

/**
 * Accepts a subscriber id that holds something: an empty one is no IMSI.
 */
public class ImsiMatcher implements ValueEquality {
    @Override
    public boolean matches(Object value, Object holder) {
        return !TextUtils.isEmpty((String) value);
    }
}
