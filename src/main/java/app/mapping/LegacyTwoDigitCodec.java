/*
 * Final subclass that adds nothing to TwoDigitFormatter's behavior.
 */
package app.mapping;

import app.format.TwoDigitFormatter;

public final class LegacyTwoDigitCodec extends TwoDigitFormatter {
    public LegacyTwoDigitCodec() {
    }
}
