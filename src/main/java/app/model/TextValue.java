/*
 * Serializable mutable holder for a single String value, which may be null.
 */
package app.model;

import java.io.Serializable;

public final class TextValue implements Serializable {
    private String value;

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String str) {
        this.value = str;
    }
}
