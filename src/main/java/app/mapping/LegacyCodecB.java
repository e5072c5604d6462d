package app.mapping;

import app.format.TwoDigitFormatter;

/**
 * Adds nothing. All behaviour comes from TwoDigitFormatter (the MNC's counterpart of LegacyCodec).
 */
public final class LegacyCodecB extends TwoDigitFormatter {
    public LegacyCodecB() {
    }
}
