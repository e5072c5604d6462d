/*
 * Holds whether payment is by direct debit and the billing address. Only the debit flag has a
 * getter.
 */
package app.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentMode {

    @Expose
    @SerializedName(value = "prelevement")
    private boolean directDebit;
    @Expose
    @SerializedName(value = "adresseFacturation")
    private BillingAddress billingAddress;

    public boolean isDirectDebit() {
        return directDebit;
    }
}
