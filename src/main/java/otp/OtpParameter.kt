package otp

import com.dalrera.android.services.authent.model.OTPMedia

/**
 * What an OTP check is for (the login, the contact change...): the screens choose a medium for it
 * and send and check its code through the repository that serves this kind of parameter.
 */
interface OtpParameter {

    /** Whether a code already sent for an equal parameter may be reused. */
    fun isCacheable(): Boolean

    /** Whether a second request equal to one in progress is refused. */
    fun checksDuplicates(): Boolean

    /** The medium chosen for the code (null: none yet). */
    fun selectMedia(media: OTPMedia?)
}
