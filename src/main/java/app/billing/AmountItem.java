/*
 * Holds one named amount line, with both the amount and the name kept as strings read from JSON.
 */
package app.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AmountItem {

    @Expose
    @SerializedName(value = "montant")
    public String amount;
    @Expose
    @SerializedName(value = "nom")
    public String name;



}
