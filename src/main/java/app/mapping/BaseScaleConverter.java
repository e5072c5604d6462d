/*
 * Base scaling: negative input gives null, and any other value is divided by -10 with truncation,
 * so 25 gives -2.
 */
package app.mapping;

import functional.BinaryFunction;

public abstract class BaseScaleConverter implements BinaryFunction {

    public BaseScaleConverter() {
    }

    public Integer scale(int value, Object extra) {
        return value >= 0 ? value / -10 : null;
    }
}
