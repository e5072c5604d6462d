/*
 * Holds the login, the contact type and a suspend validation callback for a contact-information
 * OTP, plus a media chosen later through selectMedia. It reports itself as not cacheable and as
 * checking duplicates. Equality, hashing and toString cover login, typeEdition and isCodeValid but
 * leave media out, so two parameters differing only in the selected media are equal.
 */
package otp.contact

import com.dalrera.android.services.authent.dataservice.otp.personal.TypeEdition
import com.dalrera.android.services.authent.model.OTPMedia
import otp.OtpParameter

class ContactInfoOtpParameter(
    val login: String,
    val typeEdition: TypeEdition,
    val isCodeValid: suspend (otp: String) -> Boolean
) : OtpParameter {
    /**
     * media sélectionné
     */
    var media: OTPMedia? = null
        /**
         * Only selectMedia can change it, so it stays null until a media has been chosen.
         */
        private set

    override fun isCacheable(): Boolean {
        return false
    }

    override fun checksDuplicates(): Boolean {
        return true
    }

    public override fun selectMedia(media: OTPMedia?) {
        this.media = media
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactInfoOtpParameter) return false

        if (login != other.login) return false
        if (typeEdition != other.typeEdition) return false
        if (isCodeValid != other.isCodeValid) return false

        return true
    }

    override fun hashCode(): Int {
        var result = login.hashCode()
        result = 31 * result + typeEdition.hashCode()
        result = 31 * result + isCodeValid.hashCode()
        return result
    }

    override fun toString(): String {
        return "ContactInfoOtpParameter(login=$login, typeEdition=$typeEdition, isCodeValid=$isCodeValid)"
    }
}
