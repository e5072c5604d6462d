/*
 * Final subclass that keeps RangeScaleConverter's behavior unchanged.
 */
package app.mapping;

public final class DefaultRangeScaleConverter extends RangeScaleConverter {
    public DefaultRangeScaleConverter() {
    }
}
