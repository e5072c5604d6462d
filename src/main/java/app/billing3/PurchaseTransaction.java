/*
 * Adds transaction details (date, payment method, reference, type) to an Offer, so a purchase
 * entry carries both offer and transaction data; its date formatting and toString use the formats
 * inherited from Offer.
 */
package app.billing3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PurchaseTransaction extends Offer {
    @Expose
    @SerializedName(value = "dateTransaction")
    private String transactionDate;
    @Expose
    @SerializedName(value = "paiementVia")
    private String paymentMethod;
    @Expose
    @SerializedName(value = "refTransaction")
    private String transactionRef;
    @Expose
    @SerializedName(value = "type")
    private String type;

    public String getTransactionDate() {
        return this.transactionDate;
    }

    /**
     * Parses the ISO transaction date and reformats it with shortDateFormat; any failure, a null
     * date included, returns the stored string unchanged.
     */
    public String formatTransactionDate() {
        try {
            Date date = isoDateFormat.parse(this.transactionDate);
            return shortDateFormat.format(date);
        }
        catch (Exception e) {
            return this.transactionDate;
        }
    }

    public String getTransactionRef() {
        return this.transactionRef;
    }

    public String getType() {
        return this.type;
    }

    @Override
    public String toString() {
        return this.formatTransactionDate() + " - " + this.getService() + " - " + this.getPrice();
    }
}
