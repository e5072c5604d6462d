/*
 * Keeps the low 16 bits of a number as an unsigned value, so -1 gives 65535 and 65536 gives 0.
 */
package app.mapping;

import functional.BinaryFunction;

public final class Uint16Converter implements BinaryFunction {

    public Uint16Converter() {
    }

    public Object apply(Object value, Object extra) {
        // A value that is not a Number throws ClassCastException.
        return toUnsigned16(((Number) value).intValue(), extra);
    }

    public Integer toUnsigned16(int value, Object extra) {
        return Integer.valueOf(65535 & value);
    }
}
