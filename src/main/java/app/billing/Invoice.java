/*
 * Represents a single invoice read from JSON, with its number, date string, payment info, summary,
 * type and flags. The date stays as raw dd/MM/yyyy text and is only reformatted on request. If
 * parsing fails, the raw string is returned instead. CustomerAccount reads the type, summary and
 * payment info when it scans its invoice list.
 */
package app.billing;

import app.account.UpdatableData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Invoice extends UpdatableData {
    /**
     * Both reformatting methods use this format to parse the stored invoice date.
     */
    public static final SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    public static final SimpleDateFormat shortYearFormat = new SimpleDateFormat("dd/MM/yy");
    public static final SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd/MM");
    public static final SimpleDateFormat invoiceDateFormat = new SimpleDateFormat("dd/MM/yyyy");

    @Expose
    @SerializedName(value = "numeroFacture")
    private String invoiceNumber;
    @Expose
    @SerializedName(value = "dateFacture")
    private String invoiceDate;
    @Expose
    @SerializedName(value = "infoPaiement")
    private PaymentInfo paymentInfo;
    @Expose
    @SerializedName(value = "sommaire")
    private InvoiceSummary summary;
    @Expose
    @SerializedName(value = "hasFadetPDF")
    private boolean hasFadetPdf;
    @Expose
    @SerializedName(value = "typeFacture")
    private InvoiceType invoiceType;
    @Expose
    @SerializedName(value = "location")
    private boolean location = false;


    public String getInvoiceDate() {
        return invoiceDate;
    }

    /**
     * Parses with the dd/MM/yyyy pattern and formats with dd/MM/yy, keeping only the last two
     * digits of the year. A null date makes parse throw, and the catch then returns null.
     */
    public String getShortYearDate() {
        try {
            Date date = fullDateFormat.parse(invoiceDate);
            return shortYearFormat.format(date);
        } catch (Exception e) {
            return invoiceDate;
        }
    }

    /**
     * Passes the date through parse and format, and returns the raw value when parsing fails.
     */
    public String getDayMonthDate() {
        try {
            Date date = fullDateFormat.parse(invoiceDate);
            return invoiceDateFormat.format(date);
        } catch (Exception e) {
            return invoiceDate;
        }
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public InvoiceSummary getSummary() {
        return summary;
    }

    public InvoiceType getInvoiceType() {
        return invoiceType;
    }

    public boolean hasFadetPdf() {
        return hasFadetPdf;
    }
}
