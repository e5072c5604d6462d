/*
 * Gson fills this holder with a billing address's street, postal code and city, each kept as a raw
 * string.
 */
package app.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BillingAddress {
    @Expose
    @SerializedName(value = "adresse")
    public String street;
    @Expose
    @SerializedName(value = "codePostal")
    public String postalCode;
    @Expose
    @SerializedName(value = "localite")
    public String city;

}
