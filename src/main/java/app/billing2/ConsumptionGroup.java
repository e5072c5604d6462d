/*
 * Gson-mapped pairing of a label with one ConsumptionMeasure. Only the measure has a getter, so
 * the label is set by Gson alone.
 */
package app.billing2;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@StabilityInferred(parameters = 0)
public final class ConsumptionGroup {

    @SerializedName("conso")
    @Expose
    private ConsumptionMeasure consumption;

    @SerializedName("libelle")
    @Expose
    private String label;

    public final ConsumptionMeasure getConsumption() {
        return this.consumption;
    }

}
