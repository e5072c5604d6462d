package app.billing3;

import ef.a_2;
import ef.c;

import java.util.Date;

public class Subscription extends Offer {
    @a_2
    @c(value = "dateAbonnement")
    private String subscriptionDate;
    @a_2
    @c(value = "dateRenouvellement")
    private String renewalDate;
    @a_2
    @c(value = "dateSyvazo")
    private String terminationDate;
    @a_2
    @c(value = "status")
    private SubscriptionStatus status;
    @a_2
    @c(value = "numAbonnement")
    private String subscriptionNumber;
    @a_2
    @c(value = "periodicite")
    private String periodicity;
    @a_2
    @c(value = "promotion")
    private String promotion;
    @a_2
    @c(value = "souscritVia")
    private String subscribedVia;
    @a_2
    @c(value = "resiliable")
    private boolean terminable;
    @a_2
    @c(value = "serviceSfr")
    private boolean sfrService;

    public String getSubscriptionDate() {
        return this.subscriptionDate;
    }

    /**
     * Uses the long format, unlike the renewal and termination dates. On any exception the stored
     * string is returned as is, which may be null.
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

    /**
     * Falls back to the raw stored value when parsing throws.
     */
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
     * Same display format and fallback as the renewal date.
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

    @Override
    public String toString() {
        // Unparsable dates appear as stored, and service and price are not formatted.
        return this.formatSubscriptionDate() + " - " + this.getService() + " - " + this.getPrice();
    }
}
