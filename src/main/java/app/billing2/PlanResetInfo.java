/*
 * Gson-mapped plan reset information with a single label, which is null when the JSON omits it.
 */
package app.billing2;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@StabilityInferred(parameters = 0)
public final class PlanResetInfo {

    @SerializedName("libelle")
    @Expose
    private String label;

    public final String getLabel() {
        return this.label;
    }

}
