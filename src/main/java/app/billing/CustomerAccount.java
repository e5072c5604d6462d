/*
 * Represents one customer's billing account as read from JSON: invoices, payment mode, collection
 * agencies, payment facility, financings and several access flags. Most queries walk the invoice
 * list in order, test each invoice's InvoiceType kind and return on the first match, so the result
 * depends on list order. getInvoices and getCollectionAgencies create an empty list when the JSON
 * omits one, which lets the loops and size checks run without a null test. financings has no such
 * default. Every kind test skips invoices whose type is null.
 */
package app.billing;

import android.text.TextUtils;
import app.account.UpdatableData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CustomerAccount extends UpdatableData {

    @Expose
    @SerializedName(value = "emailDemat")
    private String dematEmail;
    @Expose
    @SerializedName(value = "demat")
    private boolean dematEnabled;
    @Expose
    @SerializedName(value = "canAccessFadetPDF")
    private boolean canAccessFadetPdf;
    @Expose
    @SerializedName(value = "canAccessBilanConso")
    private boolean canAccessSummary;
    @Expose
    @SerializedName(value = "hasLocation")
    private boolean hasLocation;


    @Expose
    @SerializedName(value = "modePaiement")
    private PaymentMode paymentMode;
    @Expose
    @SerializedName(value = "factures")
    private List<Invoice> invoices;
    @Expose
    @SerializedName(value = "societeRecouvrements")
    private List<CollectionAgency> collectionAgencies;
    @Expose
    @SerializedName(value = "facilitePaiement")
    private PaymentFacility paymentFacility;

    @Expose
    @SerializedName(value = "financements")
    private List<Financing> financings;

    public boolean hasFlInvoice() {
        for (Invoice invoice : (List<Invoice>) getInvoices()) {
            if (invoice.getInvoiceType() != null && invoice.getInvoiceType().kind == InvoiceKind.FL) {
                return true;
            }
        }
        return false;
    }

    /**
     * Answers true for any typed invoice whose kind is not ABO, including FL, AM and AV. An
     * InvoiceType whose kind field is null also counts, since null != ABO.
     */
    public boolean hasNonAboInvoice() {
        for (Invoice invoice : (List<Invoice>) getInvoices()) {
            if (invoice.getInvoiceType() != null && invoice.getInvoiceType().kind != InvoiceKind.ABO) {
                return true;
            }

        }
        return false;
    }

    // True when an invoice has a kind other than ABO, FL, AM or AV
    public boolean hasOtherInvoiceKind() {
        for (Invoice invoice : (List<Invoice>) getInvoices()) {
            // A typed invoice whose kind field is null also passes all four comparisons and makes
            // the result true.
            if (invoice.getInvoiceType() != null &&
                    invoice.getInvoiceType().kind != InvoiceKind.ABO &&
                    invoice.getInvoiceType().kind != InvoiceKind.FL &&
                    invoice.getInvoiceType().kind != InvoiceKind.AM &&
                    invoice.getInvoiceType().kind != InvoiceKind.AV) {
                return true;
            }
        }
        return false;
    }

    public boolean canAccessFadetPdf() {
        return canAccessFadetPdf;
    }


    public boolean isDematEnabled() {
        return dematEnabled;
    }

    /**
     * Relies on getCollectionAgencies never returning null, so an absent JSON list simply gives
     * false.
     */
    public boolean hasCollectionAgencies() {
        return getCollectionAgencies().size() > 0;
    }

    /**
     * An invoice counts only when its payment info flags it late and its summary value is zero or
     * more. For example, a value of -5 with the late flag set still gives false. Null invoices,
     * payment info and summaries are skipped rather than causing a failure.
     */
    public boolean hasLatePayment() {
        for (Invoice invoice : (List<Invoice>) getInvoices()) {
            if (invoice != null && invoice.getPaymentInfo() != null && invoice.getPaymentInfo().isPaymentLate()) {
                if (invoice.getSummary() != null && invoice.getSummary().getInvoiceValue() >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setFinancings(List financings) {
        this.financings = financings;
    }

    public PaymentFacility getPaymentFacility() {
        return paymentFacility;
    }

    /**
     * Returns the label of the first ABO invoice in list order, or null when there is none. Any
     * later ABO invoices are ignored.
     */
    public String getSubscriptionNumber() {
        for (Invoice invoice : (List<Invoice>) getInvoices()) {
            if (invoice.getInvoiceType() != null && invoice.getInvoiceType().kind == InvoiceKind.ABO) {
                return invoice.getInvoiceType().label;
            }
        }
        return null;
    }

    /**
     * Takes the first invoice whose kind is AM or AV, the same pair that InvoiceType.isAmendment
     * checks, and returns its label.
     */
    public String getAmendmentNumber() {
        for (Invoice invoice : (List<Invoice>) getInvoices()) {
            if (invoice.getInvoiceType() != null && (invoice.getInvoiceType().kind == InvoiceKind.AM || invoice.getInvoiceType().kind == InvoiceKind.AV)) {
                return invoice.getInvoiceType().label;
            }
        }
        return null;
    }

    /**
     * Matches the exact invoice number with equals. A null invoiceId matches nothing, so the
     * method returns null.
     */
    public Invoice getInvoiceById(String invoiceId) {
        for (Invoice invoice : (List<Invoice>) getInvoices()) {
            if (invoice.getInvoiceNumber() != null && invoice.getInvoiceNumber().equals(invoiceId)) {
                return invoice;
            }
        }
        return null;
    }


    public String getFlNumber() {
        for (Invoice invoice : (List<Invoice>) getInvoices()) {
            if (invoice.getInvoiceType() != null && invoice.getInvoiceType().kind == InvoiceKind.FL) {
                return invoice.getInvoiceType().label;
            }
        }
        return null;
    }

    /**
     * Returns the element at index 0 of the list as delivered by JSON, with no sorting, or null
     * for an empty list.
     */
    public Invoice getFirstInvoice() {
        if (getInvoices().size() > 0) {
            return (Invoice) getInvoices().get(0);
        }
        return null;
    }

    public List<Invoice> getInvoices() {
        if (invoices == null) {
            invoices = new ArrayList<>();
        }
        return invoices;
    }

    /**
     * Unlike the other list getters, this returns null when financings were never set or were
     * absent from the JSON.
     */
    public List getFinancings() {
        return financings;
    }

    public List getCollectionAgencies() {
        if (collectionAgencies == null) {
            collectionAgencies = new ArrayList<>();
        }
        return collectionAgencies;
    }

    public CollectionAgency getFirstCollectionAgency() {
        if (hasCollectionAgencies()) {
            return (CollectionAgency) getCollectionAgencies().get(0);
        }
        return null;
    }

    public PaymentMode getPaymentMode() {
        return paymentMode;
    }

    /**
     * Counts invoices with a positive carried value. For example, carried values 0, 3 and 7 give
     * 2, and an invoice without a summary adds nothing.
     */
    public int countInvoicesWithCarriedValue() {
        int count = 0;
        for (Invoice invoice : (List<Invoice>) getInvoices()) {
            if (invoice.getSummary() != null && invoice.getSummary().getCarriedValue() > 0) {
                count++;
            }
        }
        return count;
    }

    public boolean hasAmendment() {
        for (Invoice invoice : (List<Invoice>) getInvoices()) {
            if (invoice.getInvoiceType() != null && (invoice.getInvoiceType().kind == InvoiceKind.AM || invoice.getInvoiceType().kind == InvoiceKind.AV)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A missing facility and a facility with null or empty text both count as no facility, through
     * TextUtils.isEmpty.
     */
    public boolean hasPaymentFacility() {
        return paymentFacility != null && !TextUtils.isEmpty(paymentFacility.getText());
    }

    /**
     * Checks for null first, because financings gets no empty-list default.
     */
    public boolean hasFinancings() {
        return financings != null && financings.size() > 0;
    }

    public boolean hasLocation() {
        return hasLocation;
    }
}
