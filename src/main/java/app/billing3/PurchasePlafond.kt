package app.billing3

import java.io.Serializable
import java.util.LinkedList

class PurchasePlafond : Serializable {

    @ef.a_2
    @ef.c("plafondAchat")
    private var plafondAchat: CreditRecord? = null

    @ef.a_2
    @ef.c("droitsAchat")
    private var droitsAchat: MutableList<PurchaseRight> = LinkedList()

    /**
     * The given list is stored as the same reference, so later changes made by the caller show
     * here.
     */
    fun setDroitsAchat(droitsAchat: MutableList<PurchaseRight>) {
        this.droitsAchat = droitsAchat
    }

    fun setPlafondAchat(plafondAchat: CreditRecord?) {
        this.plafondAchat = plafondAchat
    }
}
