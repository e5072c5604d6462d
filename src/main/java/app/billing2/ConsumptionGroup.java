package app.billing2;

import androidx.compose.runtime.internal.StabilityInferred;

import json.Exposed;
import json.SerializedKey;

/**
 * Plain data holder filled from JSON by the json annotations. Only the consumption measure has a
 * getter.
 */
@StabilityInferred(parameters = 0)
public final class ConsumptionGroup {

    @SerializedKey("conso")
    @Exposed
    private ConsumptionMeasure consumption;

    @SerializedKey("libelle")
    @Exposed
    private String label;

    /**
     * Returns null when "conso" was absent.
     */
    public final ConsumptionMeasure getConsumption() {
        return this.consumption;
    }

}
