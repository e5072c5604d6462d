/*
 * Holds one billing period's consumption as read by Gson: two ConsumptionItem lists, an
 * off-package total amount, and start and end timestamps. The list getters create an empty list on
 * first access instead of returning null. buildFullConsumption merges both lists into a third
 * list, which callers then read through getFullConsumption.
 */
package billing.consumption;

import app.account.UpdatableData;
import app.consumption.Value;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConsumptionPeriod extends UpdatableData {

    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.FRANCE);
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM", Locale.FRANCE);

    @Expose
    @SerializedName("audela")
    private List<ConsumptionItem> beyondPackageItems;

    @Expose
    @SerializedName("hors")
    private List<ConsumptionItem> offPackageItems;

    @SerializedName("fullConso")
    private List<ConsumptionItem> fullConsumption;

    @Expose
    @SerializedName("montantTotalHorsForfait")
    private Value offPackageAmount;

    @Expose
    @SerializedName("dateDebutPeriode")
    private long startDate;

    @Expose
    @SerializedName("dateFinPeriode")
    private long endDate;

    /**
     * Build full consumption
     */
    public void buildFullConsumption() {

        // Appends rather than replaces. With 2 off-package and 3 beyond-package items, the list
        // holds 5 after one call with the off-package items first, and 10 after a second call.
        if (fullConsumption == null) {
            fullConsumption = new ArrayList<>();
        }

        fullConsumption.addAll(getOffPackageItems());
        fullConsumption.addAll(getBeyondPackageItems());
    }

    /**
     * Returns the Full consumption
     *
     * @return full consumption
     */
    public List getFullConsumption() {
        // Each list getter creates its list lazily, so the caller gets the live, mutable list,
        // never null, and any changes it makes stay on this object.
        if (fullConsumption == null) {
            fullConsumption = new ArrayList<>();
        }
        return fullConsumption;
    }

    /**
     * Returns the beyond Package object
     *
     * @return beyond Package object
     */
    public List getBeyondPackageItems() {
        if (beyondPackageItems == null) {
            beyondPackageItems = new ArrayList<>();
        }
        return beyondPackageItems;
    }

    /**
     * Returns the  Off Package objects
     *
     * @return off Package object
     */
    public List getOffPackageItems() {
        if (offPackageItems == null) {
            offPackageItems = new ArrayList<>();
        }
        return offPackageItems;
    }

    /**
     * Returns the  off Package amount
     *
     * @return offPackageAmount
     */

    public Value getOffPackageAmount() {
        return offPackageAmount;
    }
}
