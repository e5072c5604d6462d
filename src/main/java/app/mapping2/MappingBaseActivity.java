/*
 * Final subclass that inherits ThreeDigitFormatter unchanged and adds no members.
 */
package app.mapping2;

import app.format.ThreeDigitFormatter;

public final class MappingBaseActivity extends ThreeDigitFormatter {
}
