/*
 * Maps each of the four TypeEdition values to a fixed parameter-name string. The when is
 * exhaustive, so an added enum value fails to compile until it is mapped.
 */
package otp.contact

import com.dalrera.android.services.authent.dataservice.otp.personal.TypeEdition

public fun TypeEdition.toParamName(): String {
    return when (this) {
        TypeEdition.ADRESSE_CONTACT -> "adresseContact"
        TypeEdition.EMAIL_CONTACT -> "emailContact"
        TypeEdition.NUMERO_MOBILE_CONTACT -> "numContactMobile"
        TypeEdition.NUMERO_FIXE_CONTACT -> "numContactFixe"
    }
}
