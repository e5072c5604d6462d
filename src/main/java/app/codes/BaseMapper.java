/*
 * Maps a code by integer division by -10, truncating toward zero, so 57 gives -5 and 0 gives 0;
 * negative codes give null.
 */
package app.codes;

import functional.BinaryFunction;

public abstract class BaseMapper
implements BinaryFunction {
    public Integer mapCode(int code, Object object) {
        if (code < 0) {
            return null;
        }
        return code / -10;
    }
}
