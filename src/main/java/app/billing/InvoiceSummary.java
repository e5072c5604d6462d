/*
 * Holds an invoice's totals, debit deadline, status, sections and carried-over amount as read from
 * JSON. Amounts come in two forms: display strings such as totalAmount, and integer values used in
 * comparisons. CustomerAccount compares those integers against zero to detect late payments and
 * carried values. getSections creates an empty list when sections are absent.
 */
package app.billing;

import androidx.annotation.Nullable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InvoiceSummary implements Serializable {

    private static final SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private static final SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd/MM");

    @Expose
    @SerializedName(value = "montantTotal")
    private String totalAmount;
    @Expose
    @SerializedName(value = "dateLimitePrelevement")
    private String debitDeadline;
    @Expose
    @SerializedName(value = "sections")
    private List<InvoiceSection> sections;
    /**
     * Integer form of the invoice amount. CustomerAccount.hasLatePayment requires it to be zero or
     * more.
     */
    @Expose
    @SerializedName(value = "valeurFacture")
    private int invoiceValue;
    @Expose
    @SerializedName(value = "montantReporte")
    @Nullable
    private String carriedAmount;
    /**
     * As a primitive int this stays 0 when the JSON omits it, and countInvoicesWithCarriedValue
     * treats 0 as nothing carried.
     */
    @Expose
    @SerializedName(value = "valeurReporte")
    @Nullable
    private int carriedValue;
    @Expose
    @SerializedName(value = "libelleReporte")
    @Nullable
    private String carriedLabel;
    @Expose
    @SerializedName(value = "statut")
    private String status;

    public String getStatus() {
        return status;
    }

    public String getDebitDeadline() {
        return debitDeadline;
    }

    /**
     * Converts the dd/MM/yyyy deadline to dd/MM. A null or unparsable deadline is returned as the
     * raw string.
     */
    public String getDebitDeadlineDay() {
        try {
            Date date = fullDateFormat.parse(debitDeadline);
            return dayMonthFormat.format(date);
        } catch (Exception e) {
            return debitDeadline;
        }
    }

    public String getCarriedLabel() {
        return carriedLabel;
    }

    public List getSections() {
        if (sections == null) {
            sections = new ArrayList<>();
        }
        return sections;
    }

    public int getInvoiceValue() {
        return invoiceValue;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public int getCarriedValue() {
        return carriedValue;
    }
}
