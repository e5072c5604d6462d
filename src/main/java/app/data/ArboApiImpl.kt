/*
 * Sends string bodies through a lazily obtained family API and returns each parsed JSON response
 * as text. Each method executes its call, parses the response with
 * ResponseBodyParser.parseJsonBody and calls toString on the result. An IOException becomes a
 * WebServiceException with code 3 that keeps the cause and message, while other exceptions pass
 * through unchanged.
 */
package app.data

import com.welvelia.android.selfcare.webservice.FamilyWebService
import com.welvelia.android.selfcare.webservice.ResponseBodyParser
import com.welvelia.android.selfcare.webservice.WebServiceException
import java.io.IOException

class ArboApiImpl(
    private val client: FamilyWebService
) : VerificationRepository {
    companion object {
        private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(ArboApiImpl::class.java)
    }

    /**
     * Kotlin's default lazy is synchronized, so getFamilyApi runs on the first use of api and only
     * once if it succeeds.
     */
    private val apiLazy = lazy { fetchApiClient(this) }

    val api: FamilyWebService.FamilyApi by apiLazy

    private fun fetchApiClient(owner: ArboApiImpl): FamilyWebService.FamilyApi {
        return owner.client.getFamilyApi()
    }

    /**
     * Nothing here switches dispatcher, so execute() runs on whatever thread the caller uses.
     */
    override suspend fun sendCode(body: String): String {
        return try {
            ResponseBodyParser.parseJsonBody(
                api.getData(body).execute()
            ).toString()
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    override suspend fun verifyCode(body: String): String {
        return try {
            ResponseBodyParser.parseJsonBody(
                api.getFamilyData(body).execute()
            ).toString()
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    override suspend fun resendCode(body: String): String {
        return try {
            ResponseBodyParser.parseJsonBody(
                api.getDashboard(body).execute()
            ).toString()
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }
}
