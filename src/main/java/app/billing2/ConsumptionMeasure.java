/*
 * Gson-mapped consumption amount with a label, a unit and a counter. Only the quantity has a
 * getter.
 */
package app.billing2;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@StabilityInferred(parameters = 0)
public final class ConsumptionMeasure {

    @SerializedName("libelle")
    @Expose
    private String label;

    /**
     * A primitive double, so an absent JSON field leaves it at 0.0, never null.
     */
    @SerializedName("quantite")
    @Expose
    private double quantity;

    @SerializedName("unite")
    @Expose
    private String unit;

    @SerializedName("compteur")
    @Expose
    private int counter;

    public final double getQuantity() {
        return this.quantity;
    }

}
