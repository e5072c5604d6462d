/*
 * Groups named amount items under one section kind within an invoice summary. getItems swaps a
 * missing JSON list for an empty one, so callers can iterate without a null check.
 */
package app.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InvoiceSection implements Serializable {

    @Expose
    @SerializedName(value = "type")
    private SectionKind kind;
    @Expose
    @SerializedName(value = "nom")
    private String name;
    @Expose
    @SerializedName(value = "rubriques")
    private List<AmountItem> items;

    public List getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public String getName() {
        return name;
    }

    public SectionKind getKind() {
        return kind;
    }
}
