/*
 * Groups a billing period's third-party charges read from JSON: start and end dates,
 * subscriptions, ongoing purchases and purchase history. The list getters create an empty list on
 * first access when the JSON left the field null, so callers never receive null. The date
 * formatters turn ISO text into display dates and fall back to the raw text. toString builds a
 * debug dump from these getters.
 */
package app.billing3;

import app.account.UpdatableData;

import accounts.DateFormats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ThirdPartyBilling extends UpdatableData {
    /**
     * parseFormat reads the incoming ISO date strings and displayFormat renders them for both
     * period bounds.
     */
    public static final SimpleDateFormat parseFormat = DateFormats.isoDateTimeSpacedFormat;
    public static final SimpleDateFormat displayFormat = DateFormats.frenchDateFormat;
    @Expose
    @SerializedName(value = "debAchats")
    private String periodStart;
    @Expose
    @SerializedName(value = "finAchats")
    private String periodEnd;
    @Expose
    @SerializedName(value = "abonnements")
    private List<Subscription> subscriptions;
    @Expose
    @SerializedName(value = "achatsEnCours")
    private List<PurchaseTransaction> ongoingPurchases;
    @Expose
    @SerializedName(value = "achatsHistorique")
    private List<PurchaseTransaction> purchaseHistory;

    /**
     * Returns the stored list itself, so additions by callers change this object; the raw List
     * type means callers must cast elements to Subscription, as toString does.
     */
    public List getSubscriptions() {
        if (this.subscriptions == null) {
            this.subscriptions = new ArrayList<>();
        }
        return this.subscriptions;
    }

    public List getOngoingPurchases() {
        if (this.ongoingPurchases == null) {
            this.ongoingPurchases = new ArrayList<>();
        }
        return this.ongoingPurchases;
    }

    /**
     * Returns the very same list as getOngoingPurchases, creating it when null.
     */
    public List getCurrentPurchases() {
        if (this.ongoingPurchases == null) {
            this.ongoingPurchases = new ArrayList<>();
        }
        return this.ongoingPurchases;
    }

    public List getPurchaseHistory() {
        if (this.purchaseHistory == null) {
            this.purchaseHistory = new ArrayList<>();
        }
        return this.purchaseHistory;
    }

    /**
     * A null or unparsable start date returns the stored text unchanged, null included.
     */
    public String formatPeriodStart() {
        try {
            Date date = parseFormat.parse(this.periodStart);
            return displayFormat.format(date);
        }
        catch (Exception e) {
            return this.periodStart;
        }
    }

    public String formatPeriodEnd() {
        try {
            Date date = parseFormat.parse(this.periodEnd);
            return displayFormat.format(date);
        }
        catch (Exception e) {
            return this.periodEnd;
        }
    }

    /**
     * A section header and its entries appear only when that list is non-empty. Purchase history
     * is not part of the dump, and calling the getters here replaces null lists with empty ones.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\n\n\n**************\n\n\n");
        stringBuilder.append("Paiement tiers");
        stringBuilder.append("\nDate Debut : " + this.formatPeriodStart());
        stringBuilder.append("\nDate Fin   : " + this.formatPeriodEnd());
        if (this.getSubscriptions().size() > 0) {
            stringBuilder.append("\n\n --- Abonnements ==> ");
            for (Subscription subscription : (List<Subscription>) this.getSubscriptions()) {
                stringBuilder.append("\nAbo==> ");
                stringBuilder.append(subscription);
            }
        }
        if (this.getOngoingPurchases().size() > 0) {
            stringBuilder.append("\n\n --- Achats ==> ");
            for (PurchaseTransaction purchase : (List<PurchaseTransaction>) this.getOngoingPurchases()) {
                stringBuilder.append("\nAchat==> ");
                stringBuilder.append(purchase);
            }
        }
        return stringBuilder.toString();
    }
}
