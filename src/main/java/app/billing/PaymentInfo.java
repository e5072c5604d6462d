/*
 * Holds an invoice's payment date, deadline, total, and paid and late flags from JSON. Both flags
 * are initialized to false, so they stay false when the JSON omits them. The Day getters reformat
 * the stored dd/MM/yyyy strings to dd/MM and fall back to the raw text when parsing fails.
 */
package app.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PaymentInfo implements Serializable {

    private static final SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private static final SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd/MM");
    @Expose
    @SerializedName(value = "datePaiement")
    private String paymentDate;
    @Expose
    @SerializedName(value = "montantTotal")
    private String totalAmount;
    @Expose
    @SerializedName(value = "dateLimitePaiement")
    private String paymentDeadline;
    @Expose
    @SerializedName(value = "payee")
    private boolean paid = false;

    @Expose
    @SerializedName(value = "paiementEnRetard")
    private boolean paymentLate = false;

    public String getPaymentDeadline() {
        return paymentDeadline;
    }
    
    public String getPaymentDate() {
        return paymentDate;
    }

    public String getPaymentDeadlineDay() {
        try {
            Date date = fullDateFormat.parse(paymentDeadline);
            return dayMonthFormat.format(date);
        } catch (Exception e) {
            return paymentDeadline;
        }
    }

    /**
     * A null payment date makes parse throw, so the catch returns null.
     */
    public String getPaymentDateDay() {
        try {
            Date date = fullDateFormat.parse(paymentDate);
            return dayMonthFormat.format(date);
        } catch (Exception e) {
            return paymentDate;
        }
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    /**
     * CustomerAccount.hasLatePayment reads this together with the summary's invoice value.
     */
    public boolean isPaymentLate() {
        return paymentLate;
    }

    public boolean isPaid() {
        return paid;
    }
}
