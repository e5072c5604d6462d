package app.billing3;

import ef.a_2;
import ef.c;

import java.util.Date;

public class PurchaseTransaction extends Offer {
    @a_2
    @c(value = "dateTransaction")
    private String transactionDate;
    @a_2
    @c(value = "paiementVia")
    private String paymentMethod;
    @a_2
    @c(value = "refTransaction")
    private String transactionRef;
    @a_2
    @c(value = "type")
    private String type;

    public String getTransactionDate() {
        return this.transactionDate;
    }

    /**
     * Shows the day-month-time format. If parsing throws, the stored string, possibly null, is
     * returned unchanged.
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
        // Uses the raw price rather than formatPrice, which needs a Context.
        return this.formatTransactionDate() + " - " + this.getService() + " - " + this.getPrice();
    }
}
