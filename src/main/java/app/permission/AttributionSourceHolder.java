/*
 * Wraps one AttributionSource given at construction and returns that same reference from its
 * getter.
 */
package app.permission;

import android.content.AttributionSource;

public final class AttributionSourceHolder {
    private final AttributionSource source;

    public AttributionSourceHolder(AttributionSource source) {
        this.source = source;
    }

    public AttributionSource getSource() {
        return source;
    }
}
