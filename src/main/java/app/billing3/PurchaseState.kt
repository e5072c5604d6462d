/*
 * Read-side purchase state: Gson fills the ceiling and the rights list, and the two lookups report
 * whether the right coded AUTORISE_ACHAT is granted.
 */
package app.billing3

import app.account.UpdatableData
import java.util.LinkedList

class PurchaseState: UpdatableData() {

    companion object

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("plafondAchat")
    var plafondAchat: CreditLimits? = null

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("droitsAchat")
    var droitsAchat: MutableList<AccessResult> = LinkedList()

    fun findAutorisedAchat(): AccessResult? {
        // Only the first entry with that code counts; any later duplicates are ignored.
        return droitsAchat.firstOrNull { it.code == "AUTORISE_ACHAT" }
    }

    fun isAchatAutorise(): Boolean {
        // False both when no such entry exists and when it exists but is not authorized.
        return findAutorisedAchat()?.isAuthorized ?: false
    }
}
