/*
 * Builds a display summary of an invoice from its number, its day-month date as label and its
 * issue date. The status comes from the invoice summary when one exists. Fields not filled in keep
 * the placeholder "Non Dispo".
 */
package app.account;

import android.content.Context;

import app.billing.Invoice;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProductInfo {
    protected static final Logger log = LoggerFactory.getLogger(ProductInfo.class);
    private String detail = "Non Dispo";
    private boolean expired = false;
    private String identifier;
    private String label = "Non Dispo";
    private int retryCount;
    private String status = "Non Dispo";
    private String dateEmission;

    public ProductInfo(Invoice invoice, Context context) {
        setIdentifier(invoice.getInvoiceNumber());
        setLabel(invoice.getDayMonthDate());
        this.dateEmission = invoice.getInvoiceDate();
        if (invoice.getSummary() != null) {
            updateStatus(invoice.getSummary().getStatus(), context);
        }
    }

    public String getLabel() {
        return this.label;
    }

    public String getDateEmission() {
        return this.dateEmission;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public void setLabel(String label2) {
        this.label = label2;
    }

    /**
     * A null status is ignored, so the previous value stays. A non-null one replaces both status
     * and detail and resets the retry count and the expired flag.
     */
    public void updateStatus(String status2, Context context) {
        if (status2 != null) {
            this.status = status2;
            this.detail = status2;
            this.retryCount = 0;
            this.expired = false;
        }
    }

    public void setIdentifier(String identifier2) {
        this.identifier = identifier2;
    }
}
