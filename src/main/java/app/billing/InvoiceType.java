/*
 * Pairs an invoice kind with its display label. CustomerAccount returns this label as the
 * subscription, amendment or FL number.
 */
package app.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvoiceType implements Serializable {


    @Expose
    @SerializedName(value = "typeFactureLibelle")
    public String label;
    @Expose
    @SerializedName(value = "typeFacture")
    public InvoiceKind kind;

    public boolean isAmendment() {
        return kind == InvoiceKind.AV || kind == InvoiceKind.AM;
    }


}
