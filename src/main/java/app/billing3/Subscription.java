/*
 * Extends Offer with subscription data: start, renewal and end dates, status, number, periodicity,
 * promotion, sign-up channel and two flags. Each date formatter parses the stored ISO text with
 * Offer's isoDateFormat and renders it in a display format, falling back to the raw string when
 * parsing fails or the value is null.
 */
package app.billing3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Subscription extends Offer {
    @Expose
    @SerializedName(value = "dateAbonnement")
    private String subscriptionDate;
    @Expose
    @SerializedName(value = "dateRenouvellement")
    private String renewalDate;
    @Expose
    @SerializedName(value = "dateSyvazo")
    private String terminationDate;
    /**
     * Gson maps the status text to a SubscriptionStatus constant by name.
     */
    @Expose
    @SerializedName(value = "status")
    private SubscriptionStatus status;
    @Expose
    @SerializedName(value = "numAbonnement")
    private String subscriptionNumber;
    @Expose
    @SerializedName(value = "periodicite")
    private String periodicity;
    @Expose
    @SerializedName(value = "promotion")
    private String promotion;
    @Expose
    @SerializedName(value = "souscritVia")
    private String subscribedVia;
    @Expose
    @SerializedName(value = "resiliable")
    private boolean terminable;
    @Expose
    @SerializedName(value = "serviceSfr")
    private boolean sfrService;

    public String getSubscriptionDate() {
        return this.subscriptionDate;
    }

    /**
     * Only the subscription date uses longDateFormat; renewal and termination dates use
     * displayDateFormat.
     */
    public String formatSubscriptionDate() {
        try {
            Date date = isoDateFormat.parse(this.subscriptionDate);
            return longDateFormat.format(date);
        }
        catch (Exception e) {
            return this.subscriptionDate;
        }
    }

    public String formatRenewalDate() {
        try {
            Date date = isoDateFormat.parse(this.renewalDate);
            return displayDateFormat.format(date);
        }
        catch (Exception e) {
            return this.renewalDate;
        }
    }

    /**
     * Follows the same parse-then-format path as formatRenewalDate, applied to terminationDate; a
     * null value returns null.
     */
    public String formatTerminationDate() {
        try {
            Date date = isoDateFormat.parse(this.terminationDate);
            return displayDateFormat.format(date);
        }
        catch (Exception e) {
            return this.terminationDate;
        }
    }

    public String getSubscriptionNumber() {
        return this.subscriptionNumber;
    }

    public String getPeriodicity() {
        return this.periodicity;
    }

    public String getSubscribedVia() {
        return this.subscribedVia;
    }

    public SubscriptionStatus getStatus() {
        return this.status;
    }

    /**
     * Produces "<long date> - <service> - <price>" with the raw price string rather than
     * formatPrice, which would need a Context.
     */
    @Override
    public String toString() {
        return this.formatSubscriptionDate() + " - " + this.getService() + " - " + this.getPrice();
    }
}
