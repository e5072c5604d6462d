/*
 * Returns the top 16 bits of an int code with an arithmetic shift that carries the sign:
 * 0x12345678 gives 0x1234 and -1 gives -1.
 */
package app.codes;

import functional.BinaryFunction;

public final class HighWordMapper
implements BinaryFunction {
    public Integer shiftHighWord(int code, Object object) {
        return code >> 16;
    }

    @Override
    public Object apply(Object value, Object extra) {
        return this.shiftHighWord(((Number) value).intValue(), extra);
    }
}
