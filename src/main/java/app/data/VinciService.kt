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
     * The API is created once, at construction, and reused by every request.
     */
    private val api = httpClient.createApi()

    companion object {
        private val LOG = LoggerFactory.getLogger(VinciService::class.java)
    }



    /**
     * Sends the login through getLogin and returns the body read as application/json.
     */
    override suspend fun sendPasswordEmail(login: String): String {
        try {
            api.getLogin(login = login).let {
                return ResponseBodyParser
                    .readBodyWithType(it, "application/json")
            }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    override suspend fun validatePassword(login: String, passwordCreation: String): String {
        try {
            // The login and the candidate password go through checkLoginAvailable. The server's
            // JSON body is returned as is.
            api.checkLoginAvailable(login = login, passwordCreation = passwordCreation ).let {
                return ResponseBodyParser
                    .readBodyWithType(it, "application/json")
            }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    override suspend fun changePasswordFor(login: String, passwordCreation: String, ): String {
        try {
            // The login and the new password are sent together in one VinciFinalizationRequest
            // body.
            api.finalizeAccount( body = VinciFinalizationRequest(
                login = login,
                password = passwordCreation
            )).let {
                return ResponseBodyParser
                    .readBodyWithType(it, "application/json")
            }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }


    override suspend fun resetPassword(
        data9:String,
        operationLabel:String,
        operation:String,
        supportType:String
    ): String {
        try {
            // data9 is passed as the login. The other three values form the confirmation request
            // body.
            api.confirmAccount(
                login = data9,
                request = VinciAccountConfirmationRequestDataModel(
                    operationLabel = operationLabel,
                    operation = operation,
                    supportType = supportType
                )
            ).let {
                return ResponseBodyParser
                    .readBodyWithType(it, "application/json")
            }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }


    override suspend fun getPasswordRules(login: String, gender: String ): String {
        try {
            // Rules are requested per login and gender. The JSON body is returned unparsed.
            api.getPasswordRules(login = login, gender = gender).let {
                return ResponseBodyParser
                    .readBodyWithType(it, "application/json")
            }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }
}
