package app.mapping;

import functional.BinaryFunction;

public abstract class BaseScaleConverter implements BinaryFunction {

    public BaseScaleConverter() {
    }

    /**
     * Negatives give null. Division truncates toward zero, so 25 gives -2 and 9 gives 0.
     */
    public Integer scale(int i, Object obj) {
        return i >= 0 ? i / -10 : null;
    }
}
