/*
 * Describes one consumption indicator read from JSON: its consumption type, display texts, a sort
 * order, an optional gauge and a list of indexed values. Callers can test whether the type is one
 * of four kinds and whether a gauge is attached. They can also fetch a single value by its index
 * field, not by list position.
 */
package app.consumption;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

@StabilityInferred(parameters = 0)
public final class Indicator implements Serializable {
    @Expose
    @SerializedName("type")
    private ConsumptionType type;

    @Expose
    @SerializedName("titre")
    private String title;

    @Expose
    @SerializedName("phraseSansVal")
    private String phraseWithoutValue;

    @Expose
    @SerializedName("presentationEC")
    private String presentation;

    /**
     * Sort position from "ordre". It stays 0 when the key is absent.
     */
    @Expose
    @SerializedName("ordre")
    private int order;

    /**
     * May be null, and getHasGauge is the check for that.
     */
    @Expose
    @SerializedName("jauge")
    private Gauge gauge;

    @Expose
    @SerializedName("valeurs")
    private List<Value> values = new LinkedList<>();

    /**
     * True only for voix, data, xms and voixxms. Any other type, or a null type, gives false.
     */
    public final boolean isVoiceType() {
        return this.type == ConsumptionType.voix || this.type == ConsumptionType.data || this.type == ConsumptionType.xms || this.type == ConsumptionType.voixxms;
    }

    public final boolean getHasGauge() {
        return this.gauge != null;
    }

    public final void setType(ConsumptionType consumptionType) {
        this.type = consumptionType;
    }

    public final ConsumptionType getType() {
        return this.type;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setPresentation(String str) {
        this.presentation = str;
    }

    public final String getPresentation() {
        return this.presentation;
    }

    public final int getOrder() {
        return this.order;
    }

    // First value whose index matches, or null.
    public final Value findValue(int index) {
        // Scans in list order, so if two values share index 2, only the earlier one is ever
        // returned.
        for (Value next : this.values) {
            if (next.getIndex() == index) {
                return next;
            }
        }
        return null;
    }

    public final Gauge getGauge() {
        return this.gauge;
    }
}
