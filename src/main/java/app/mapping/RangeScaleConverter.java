package app.mapping;

public class RangeScaleConverter extends BaseScaleConverter {
    public RangeScaleConverter() {
    }

    public Object apply(Object obj, Object obj2) {
        return scale(((Number) obj).intValue(), obj2);
    }

    @Override
    public Integer scale(int i, Object obj) {
        // 99 and negatives give null. From 0 to 31 the result is 2i-113, so 0 gives -113 and 31
        // gives -51. Above 31 the base rule applies.
        if (i != 99 && i >= 0) {
            return i <= 31 ? Integer.valueOf((i * 2) - 113) : super.scale(i, obj);
        }
        return null;
    }
}
