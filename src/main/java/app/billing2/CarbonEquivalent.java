package app.billing2;

import androidx.compose.runtime.internal.StabilityInferred;

import com.welvelia.android.selfcare.util.RawJsonAdapter;

import java.io.Serializable;

import json.Exposed;
import json.JsonAdapterType;
import json.SerializedKey;

@StabilityInferred(parameters = 0)
public final class CarbonEquivalent implements Serializable {

    @JsonAdapterType(RawJsonAdapter.class)
    @SerializedKey("equivalentsCarbone")
    private String carbonEquivalents;

    @Exposed
    @SerializedKey("titre")
    private String title;

    public final String getCarbonEquivalents() {
        return this.carbonEquivalents;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Shows only the title. The equivalents string is left out.
     */
    public String toString() {
        return "C -> " + this.title;
    }
}
