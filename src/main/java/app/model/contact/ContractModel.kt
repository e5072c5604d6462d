/*
 * Holds one contract's details as read by Gson, with each property filled from the JSON key named
 * in its SerializedName. The private setters leave outside code read-only access, while Gson
 * writes the fields by reflection. The data covers contact and billing emails, phones and
 * addresses, payment type, mode and bank details, and the holder's lines split into a same-holder
 * group and other-holder groups. Two helpers test the emails for emptiness, and toString yields
 * the contract number.
 */
package app.model.contact

import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import app.account.UpdatableData
import app.telecom.NormalizedAddress

class ContractModel : UpdatableData() {

    @Expose
    @SerializedName("referenceCB")
    var referenceCb: String? = null
        private set

    @Expose
    @SerializedName("wallet")
    private var wallet: String? = null

    @Expose
    @SerializedName("emailFacturation")
    var billingEmail: String? = null
        private set

    @Expose
    @SerializedName("telephoneContactMobile")
    var mobilePhone: String? = null
        private set

    @Expose
    @SerializedName("telephoneContactFixe")
    var landLinePhone: String? = null
        private set

    @Expose
    @SerializedName("typeMoyenPaiement")
    var paymentType: String? = null
        private set

    @Expose
    @SerializedName("lignesMemeTitulaire")
    var sameHolderLines: HolderDataModel? = null
        private set

    @Expose
    @SerializedName("lignesAutresTitulaires")
    var otherHolderLines: List<HolderDataModel>? = null
        private set

    @Expose
    @SerializedName("numeroContrat")
    var contractNumber: String? = null
        private set

    @Expose
    @SerializedName("nomPrenomTitulaire")
    var holderName: String? = null
        private set

    @Expose
    @SerializedName("adresseContact")
    var contactAddress: NormalizedAddress? = null
        private set

    @Expose
    @SerializedName("adresseFacturation")
    var billingAddress: NormalizedAddress? = null
        private set

    @Expose
    @SerializedName("emailContact")
    var contactEmail: String? = null
        private set

    @Expose
    @SerializedName("telephoneContact")
    private var contactPhone: String? = null

    @Expose
    @SerializedName("preferencesContact")
    private var contactPreferences: String? = null

    @Expose
    @SerializedName("modePaiement")
    var paymentMode: String? = null
        private set

    @Expose
    @SerializedName("coordBancaires")
    var bankDetails: String? = null
        private set

    @Expose
    @SerializedName("referenceMandat")
    var mandateReference: String? = null
        private set

    /**
     * True for null as well as for an empty string; a string of spaces counts as not empty.
     */
    fun isContactEmailEmpty(): Boolean {
        return TextUtils.isEmpty(contactEmail)
    }

    fun isBillingEmailEmpty(): Boolean {
        return TextUtils.isEmpty(billingEmail)
    }

    /**
     * Requires contractNumber to be present: the !! throws NullPointerException when the JSON had
     * no such key.
     */
    override fun toString(): String {
        return contractNumber!!
    }

    companion object
}
