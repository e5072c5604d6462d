/*
 * Declares no members, so it behaves exactly as ThreeDigitFormatter under its own type name.
 */
package app.codes;

import app.format.ThreeDigitFormatter;

public final class ChannelMapper
extends ThreeDigitFormatter {
}
