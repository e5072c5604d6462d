package mapping

import com.dalrera.android.services.authent.model.OTPMedia
import com.dalrera.android.services.authent.ws.otp.OTPMediaWsModel

/** The OTP medium the sign-in screens offer, from the web service's listing. */
fun OTPMediaWsModel.toOtpMedia(): OTPMedia = OTPMedia(
    type = type,
    notification = notification,
    media = media,
    libelle = libelle,
    adresse = adresse
)
