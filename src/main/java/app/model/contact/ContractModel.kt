package app.model.contact

import android.text.TextUtils
import app.account.UpdatableData
import app.telecom.NormalizedAddress

/**
 * Fields are filled from the JSON keys shown. Setters stay private, so other code only reads them.
 */
class ContractModel : UpdatableData() {

    @ef.a_2
    @ef.c("referenceCB")
    var referenceCb: String? = null
        private set

    @ef.a_2
    @ef.c("wallet")
    private var wallet: String? = null

    @ef.a_2
    @ef.c("emailFacturation")
    var billingEmail: String? = null
        private set

    @ef.a_2
    @ef.c("telephoneContactMobile")
    var mobilePhone: String? = null
        private set

    @ef.a_2
    @ef.c("telephoneContactFixe")
    var landLinePhone: String? = null
        private set

    @ef.a_2
    @ef.c("typeMoyenPaiement")
    var paymentType: String? = null
        private set

    /**
     * This holds a single holder, whereas the lines of other holders come as a list.
     */
    @ef.a_2
    @ef.c("lignesMemeTitulaire")
    var sameHolderLines: HolderDataModel? = null
        private set

    @ef.a_2
    @ef.c("lignesAutresTitulaires")
    var otherHolderLines: List<HolderDataModel>? = null
        private set

    @ef.a_2
    @ef.c("numeroContrat")
    var contractNumber: String? = null
        private set

    @ef.a_2
    @ef.c("nomPrenomTitulaire")
    var holderName: String? = null
        private set

    @ef.a_2
    @ef.c("adresseContact")
    var contactAddress: NormalizedAddress? = null
        private set

    @ef.a_2
    @ef.c("adresseFacturation")
    var billingAddress: NormalizedAddress? = null
        private set

    @ef.a_2
    @ef.c("emailContact")
    var contactEmail: String? = null
        private set

    @ef.a_2
    @ef.c("telephoneContact")
    private var contactPhone: String? = null

    @ef.a_2
    @ef.c("preferencesContact")
    private var contactPreferences: String? = null

    @ef.a_2
    @ef.c("modePaiement")
    var paymentMode: String? = null
        private set

    @ef.a_2
    @ef.c("coordBancaires")
    var bankDetails: String? = null
        private set

    @ef.a_2
    @ef.c("referenceMandat")
    var mandateReference: String? = null
        private set

    /**
     * TextUtils.isEmpty counts both null and "" as empty.
     */
    fun isContactEmailEmpty(): Boolean {
        return TextUtils.isEmpty(contactEmail)
    }

    fun isBillingEmailEmpty(): Boolean {
        return TextUtils.isEmpty(billingEmail)
    }

    /**
     * This throws NullPointerException while contractNumber is null, so call it only after the
     * contract is loaded.
     */
    override fun toString(): String {
        return contractNumber!!
    }

    companion object
}
