package app.billing3;

import androidx.compose.runtime.internal.StabilityInferred;

import ef.a_2;
import ef.c;

/**
 * All four values are boxed and stay null until assigned, and unboxing a null one throws
 * NullPointerException.
 */
@StabilityInferred(parameters = 0)
public final class CreditLimits {
    @a_2
    @c(value = "credit")
    private Integer credit;
    @a_2
    @c(value = "min")
    private Integer min;
    @a_2
    @c(value = "max")
    private Integer max;
    @a_2
    @c(value = "defaut")
    private Integer defaultValue;

    public final Integer getCredit() {
        return this.credit;
    }

    public final Integer getDefaultValue() {
        return this.defaultValue;
    }

    public final Integer getMax() {
        return this.max;
    }

    public final Integer getMin() {
        return this.min;
    }
}
