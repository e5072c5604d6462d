/*
 * Keeps the low 16 bits of an int code, always 0 to 65535: 0x12345678 gives 0x5678 and -1 gives
 * 65535.
 */
package app.codes;

import functional.BinaryFunction;

public final class LowWordMapper
implements BinaryFunction {
    public Integer maskLowWord(int code, Object object) {
        return code & 65535;
    }

    @Override
    public Object apply(Object value, Object extra) {
        return this.maskLowWord(((Number) value).intValue(), extra);
    }
}
