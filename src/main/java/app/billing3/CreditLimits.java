/*
 * Carries credit limits read from JSON by Gson: a current credit, a minimum, a maximum and a
 * default, each exposed through a getter.
 */
package app.billing3;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@StabilityInferred(parameters = 0)
public final class CreditLimits {
    /**
     * Boxed Integer fields stay null when a key is missing, so callers must check for null before
     * unboxing to int.
     */
    @Expose
    @SerializedName(value = "credit")
    private Integer credit;
    @Expose
    @SerializedName(value = "min")
    private Integer min;
    @Expose
    @SerializedName(value = "max")
    private Integer max;
    @Expose
    @SerializedName(value = "defaut")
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
