/*
 * Describes one usage entry that Gson reads from JSON: a title and subtitle, a type, a status
 * code, a presentation string, and four UsageAmount values for days and usage in France and
 * abroad. Gson fills the private fields by reflection, matching each JSON key given in
 * @SerializedName.
 */
package app.country;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import usage.UsageAmount;

public class UsageItem implements Serializable {

    @Expose
    @SerializedName(value = "titre")
    private String title;

    @Expose
    @SerializedName(value = "sousTitre")
    private String subtitle;

    @Expose
    @SerializedName(value = "type")
    private String type;

    /**
     * Gson matches the JSON string to a StatusCode constant name. Neither type nor status has a
     * getter here.
     */
    @Expose
    @SerializedName(value = "statut")
    private StatusCode status;

    @Expose
    @SerializedName(value = "presentation")
    private String presentation;

    @Expose
    @SerializedName(value = "jourEnFrance")
    private UsageAmount dayFrance;

    @Expose
    @SerializedName(value = "usageEnFrance")
    private UsageAmount usageFrance;

    @Expose
    @SerializedName(value = "jourHorsFrance")
    private UsageAmount dayAbroad;

    @Expose
    @SerializedName(value = "usageHorsFrance")
    private UsageAmount usageAbroad;

    public UsageAmount getDayFrance() {
        return dayFrance;
    }

    public UsageAmount getDayAbroad() {
        return dayAbroad;
    }

    public String getPresentation() {
        return presentation;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public UsageAmount getUsageFrance() {
        return usageFrance;
    }

    public UsageAmount getUsageAbroad() {
        return usageAbroad;
    }
}
