package app.billing2;

import androidx.compose.runtime.internal.StabilityInferred;

import json.Exposed;
import json.SerializedKey;

/**
 * Single-label holder. The label is null when "libelle" is absent.
 */
@StabilityInferred(parameters = 0)
public final class PlanResetInfo {

    @SerializedKey("libelle")
    @Exposed
    private String label;

    public final String getLabel() {
        return this.label;
    }

}
