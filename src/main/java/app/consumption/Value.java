/*
 * One quantity entry read from JSON: a QuotaKind tag, a numeric amount with label and unit, and an
 * index. Gauge picks entries by the tag, and Indicator.findValue picks them by the index.
 */
package app.consumption;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@StabilityInferred(parameters = 0)
public final class Value implements Serializable {
    @Expose
    @SerializedName("type")
    private QuotaKind type;

    /**
     * Kept as a double. A missing key leaves it at 0.0.
     */
    @Expose
    @SerializedName("quantite")
    private double quantity;

    @Expose
    @SerializedName("libelle")
    private String label;

    @Expose
    @SerializedName("unite")
    private String unit;

    @Expose
    @SerializedName("index")
    private int index;

    public final double getQuantity() {
        return this.quantity;
    }

    public final int getIndex() {
        return this.index;
    }

    public final QuotaKind getType() {
        return this.type;
    }

    public final String getLabel() {
        return this.label;
    }
}
