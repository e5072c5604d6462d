/*
 * Final subclass that inherits TwoDigitFormatter unchanged and adds no members.
 */
package app.mapping2;

import app.format.TwoDigitFormatter;

public final class MappingBaseFragment extends TwoDigitFormatter {
}
