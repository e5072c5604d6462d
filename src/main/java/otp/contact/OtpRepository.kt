/*
 * Serves contact-information OTPs. Each of the three overridden entry points casts its generic
 * parameter to ContactInfoOtpParameter and hands it to sendCode, checkCode or validateCode. Each
 * of those switches to dispatcher(). Sending and listing media go through the web-service
 * provider, while validation runs the parameter's own callback and never reaches wsProvider.
 */
package otp.contact

import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory
import otp.OtpDataService
import otp.OtpParameter
import app.location5.WsProvider

class OtpRepository(
    private val wsProvider: WsProvider
) : OtpDataService() {

    companion object {
        private val logger = LoggerFactory.getLogger(this::class.java.enclosingClass)
    }

    /**
     * A parameter of any other type makes this cast throw ClassCastException.
     */
    override suspend fun sendOtp(p: OtpParameter) =
        sendCode(p as ContactInfoOtpParameter)

    override suspend fun fetchMedia(p: OtpParameter) =
        checkCode(p as ContactInfoOtpParameter)

    override suspend fun validateOtp(p: OtpParameter, otp: String) =
        validateCode(p as ContactInfoOtpParameter, otp)

    suspend fun sendCode(
        parameter: ContactInfoOtpParameter
    ) = withContext(dispatcher()) {
        // Passes the selected media, which is null unless selectMedia was called on the parameter
        // beforehand.
        wsProvider.generateOtp(
            parameter.login,
            parameter.typeEdition,
            parameter.media
        )
    }

    suspend fun checkCode(
        parameter: ContactInfoOtpParameter
    ) = withContext(dispatcher()) {
        wsProvider.listOtpMedia(
            parameter.login,
            parameter.typeEdition
        )
    }

    suspend fun validateCode(
        parameter: ContactInfoOtpParameter,
        otp: String
    ) = withContext(dispatcher()) {
        parameter.isCodeValid(otp)
    }
}
