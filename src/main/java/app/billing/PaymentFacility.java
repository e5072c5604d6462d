/*
 * Holds payment facility text, sub-text, monthly total and end date from JSON, all as strings.
 * Only the main text has a getter. CustomerAccount.hasPaymentFacility treats a facility with empty
 * text as absent.
 */
package app.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;

public class PaymentFacility {

    private static final SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private static final SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd/MM");
    @Expose
    @SerializedName(value = "texte")
    private String text;
    @Expose
    @SerializedName(value = "sousTexte")
    private String subText;
    @Expose
    @SerializedName(value = "mensualiteTotalTTC")
    private String monthlyTotal;
    @Expose
    @SerializedName(value = "dateFin")
    private String endDate;

    public String getText() {
        return text;
    }
}
