/*
 * Wraps the Vinci finalization API. Each method makes one call with the given token, login or
 * password data and returns the response body read as application/json text, leaving parsing to
 * the caller. The API is created once and shared by all methods. Only IOException is caught, and
 * it is rethrown as WebServiceException with code 3; other exceptions pass through. The methods
 * keep no state of their own.
 */
package app.data

import com.welvelia.android.selfcare.data.repository.vinci.finalization.model.confirm.VinciAccountConfirmationRequestDataModel
import com.welvelia.android.selfcare.data.repository.vinci.finalization.model.finalize.VinciFinalizationRequest
import com.welvelia.android.selfcare.webservice.ResponseBodyParser
import com.welvelia.android.selfcare.webservice.VinciFinalizationWebService
import com.welvelia.android.selfcare.webservice.WebServiceException
import java.io.IOException
import org.slf4j.LoggerFactory

class VinciService(
    httpClient: VinciFinalizationWebService
) : PasswordRepository {

    /**
     * Created eagerly, so constructing VinciService already calls createApi on the web service.
     */
    private val api = httpClient.createApi()

    companion object {
        private val LOG = LoggerFactory.getLogger(VinciService::class.java)
    }



    override suspend fun requestPasswordReset(token: String): String {
        try {
            // Only the token is sent, and the returned body is handed back unparsed.
            api.getLogin(token = token).let {
                return ResponseBodyParser
                    .readBodyWithType(it, "application/json")
            }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    override suspend fun checkResetCode(token: String, login: String): String {
        try {
            // The token and the login to check go through checkLoginAvailable. The server's
            // JSON body is returned as is.
            api.checkLoginAvailable(token = token, login = login ).let {
                return ResponseBodyParser
                    .readBodyWithType(it, "application/json")
            }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    override suspend fun changePassword(login: String, password: String?, ): String {
        try {
            // The password argument fills the request's otpCode field, and a null value is passed
            // on as is; no token goes with this call.
            api.finalizeAccount( request = VinciFinalizationRequest(
                login = login,
                otpCode = password
            )).let {
                return ResponseBodyParser
                    .readBodyWithType(it, "application/json")
            }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }


    /**
     * otpSec and login may be null, while newPwd is required and becomes the password field.
     */
    override suspend fun resetPassword(
        token:String,
        otpSec:String?,
        login:String?,
        newPwd:String
    ): String {
        try {
            // The token goes in the header. The other three values form the confirmation request
            // body.
            api.confirmAccount(
                token = token,
                request = VinciAccountConfirmationRequestDataModel(
                    otpSec = otpSec,
                    login = login,
                    password = newPwd
                )
            ).let {
                return ResponseBodyParser
                    .readBodyWithType(it, "application/json")
            }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }


    override suspend fun getPasswordRules(token: String, countryCode: String ): String {
        try {
            // Rules are requested per country, with the token in the header. The JSON body is returned unparsed.
            api.getPasswordRules(token = token, country = countryCode).let {
                return ResponseBodyParser
                    .readBodyWithType(it, "application/json")
            }
        } catch (e: IOException) {
            // The IOException stays attached as the cause, and its message, which may be null,
            // becomes the new exception's message.
            throw WebServiceException(3, e, e.message)
        }
    }
}
