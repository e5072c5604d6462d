package app.country;

import java.io.Serializable;

import ef.a_2;
import ef.c;
import usage.UsageAmount;

public class UsageItem implements Serializable {

    @a_2
    @c(value = "titre")
    private String title;

    @a_2
    @c(value = "sousTitre")
    private String subtitle;

    @a_2
    @c(value = "type")
    private String type;

    /**
     * status and type have no getters in this class.
     */
    @a_2
    @c(value = "statut")
    private StatusCode status;

    @a_2
    @c(value = "presentation")
    private String presentation;

    @a_2
    @c(value = "jourEnFrance")
    private UsageAmount dayFrance;

    @a_2
    @c(value = "usageEnFrance")
    private UsageAmount usageFrance;

    @a_2
    @c(value = "jourHorsFrance")
    private UsageAmount dayAbroad;

    @a_2
    @c(value = "usageHorsFrance")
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
