/*
 * Gson-mapped carbon data for a consumption line, holding a title and a carbon equivalents value.
 * The carbon equivalents value is read through RawJsonAdapter instead of default mapping.
 */
package app.billing2;

import androidx.compose.runtime.internal.StabilityInferred;

import com.welvelia.android.selfcare.util.RawJsonAdapter;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

@StabilityInferred(parameters = 0)
public final class CarbonEquivalent implements Serializable {

    @JsonAdapter(RawJsonAdapter.class)
    @SerializedName("equivalentsCarbone")
    private String carbonEquivalents;

    @Expose
    @SerializedName("titre")
    private String title;

    public final String getCarbonEquivalents() {
        return this.carbonEquivalents;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Shows only the title, and a null title prints as null.
     */
    public String toString() {
        return "C -> " + this.title;
    }
}
