/*
 * Holds a purchase ceiling record and a list of purchase rights for Gson under the French names
 * given in SerializedName; values only come in through the two setters.
 */
package app.billing3

import java.io.Serializable
import java.util.LinkedList

class PurchasePlafond : Serializable {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("plafondAchat")
    private var plafondAchat: CreditRecord? = null

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("droitsAchat")
    private var droitsAchat: MutableList<PurchaseRight> = LinkedList()

    fun setDroitsAchat(droitsAchat: MutableList<PurchaseRight>) {
        // Keeps the caller's list object itself, so later changes the caller makes to that list
        // show here.
        this.droitsAchat = droitsAchat
    }

    fun setPlafondAchat(plafondAchat: CreditRecord?) {
        this.plafondAchat = plafondAchat
    }
}
