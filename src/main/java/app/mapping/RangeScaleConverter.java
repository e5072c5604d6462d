package app.mapping;

public class RangeScaleConverter extends BaseScaleConverter {
    public RangeScaleConverter() {
    }

    public Object apply(Object value, Object extra) {
        return scale(((Number) value).intValue(), extra);
    }

    @Override
    public Integer scale(int value, Object extra) {
        // 99 and negatives give null. From 0 to 31 the result is 2*value-113, so 0 gives -113 and 31
        // gives -51. Above 31 the base rule applies.
        if (value != 99 && value >= 0) {
            return value <= 31 ? Integer.valueOf((value * 2) - 113) : super.scale(value, extra);
        }
        return null;
    }
}
