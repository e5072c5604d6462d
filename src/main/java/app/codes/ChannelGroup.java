/*
 * Declares no members, so it behaves exactly as TwoDigitFormatter under its own type name.
 */
package app.codes;

import app.format.TwoDigitFormatter;

public final class ChannelGroup
extends TwoDigitFormatter {
}
