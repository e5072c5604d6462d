/*
 * Extends BaseMapper with a special low range: codes 0 to 31 map linearly, 99 and negatives map to
 * null, and the rest fall through to division by -10.
 */
package app.codes;

public class SpecialRangeMapper
extends BaseMapper {
    @Override
    public Integer mapCode(int code, Object object) {
        // 99 and negative codes carry no value
        if (code == 99 || code < 0) {
            return null;
        }
        // The result moves two steps per unit from -113, so 0 gives -113 and 31 gives -51; 32 goes
        // to the base rule and gives -3.
        if (code <= 31) {
            return code * 2 + -113;
        }
        return super.mapCode(code, object);
    }

    @Override
    public Object apply(Object object, Object extra) {
        return this.mapCode(((Number) object).intValue(), extra);
    }
}
