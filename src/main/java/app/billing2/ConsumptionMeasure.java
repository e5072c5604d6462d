package app.billing2;

import androidx.compose.runtime.internal.StabilityInferred;

import json.Exposed;
import json.SerializedKey;

/**
 * Holds one measured quantity. Only quantity has a getter.
 */
@StabilityInferred(parameters = 0)
public final class ConsumptionMeasure {

    @SerializedKey("libelle")
    @Exposed
    private String label;

    /**
     * This is a primitive, so it reads 0.0 when "quantite" is absent.
     */
    @SerializedKey("quantite")
    @Exposed
    private double quantity;

    @SerializedKey("unite")
    @Exposed
    private String unit;

    /**
     * This reads 0 when "compteur" is absent.
     */
    @SerializedKey("compteur")
    @Exposed
    private int counter;

    public final double getQuantity() {
        return this.quantity;
    }

}
