/*
 * Null-tolerant entry to BoxModel.Companion.parse: a null input returns null, and any other string
 * is passed on.
 */
package app.wifi5;

public abstract class WifiBandParser {
    public static final BoxModel parse(String string) {
        return string != null ? BoxModel.Companion.parse(string) : null;
    }
}
