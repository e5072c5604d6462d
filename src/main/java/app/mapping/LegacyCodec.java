/*
 * Final subclass that adds nothing to ThreeDigitFormatter's behavior.
 */
package app.mapping;

import app.format.ThreeDigitFormatter;

public final class LegacyCodec extends ThreeDigitFormatter {
    public LegacyCodec() {
    }
}
