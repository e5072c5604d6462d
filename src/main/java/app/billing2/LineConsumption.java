/*
 * Gson-mapped consumption for one line: its line number, carbon equivalents, plan-limited offer
 * and two lists of untyped items.
 */
package app.billing2;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.LinkedList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@StabilityInferred(parameters = 0)
public final class LineConsumption {

    @SerializedName("carbone")
    @Expose
    private CarbonEquivalent carbon;

    @SerializedName("consoForfaitLimite")
    @Expose
    private CommercialOffer planLimitConsumption;

    /**
     * The empty starting list stays only when the JSON omits the field; an explicit null replaces
     * it with null.
     */
    @SerializedName("god")
    @Expose
    private List<Object> godItems = new LinkedList();

    @SerializedName("ligne")
    @Expose
    private String lineNumber;

    @SerializedName("vod")
    @Expose
    private List<Object> vodItems = new LinkedList();

    public final CarbonEquivalent getCarbon() {
        return this.carbon;
    }



    public final CommercialOffer getPlanLimitConsumption() {
        return this.planLimitConsumption;
    }



    /**
     * Returns the stored list itself, so changes by the caller alter this line, and the result can
     * be null as above.
     */
    public final List getGodItems() {
        return this.godItems;
    }

    public final List getVodItems() {
        return this.vodItems;
    }

}
