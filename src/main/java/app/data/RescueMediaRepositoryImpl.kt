/*
 * Implements AccountRepository through the Vinci Transformation API, creating the API once and
 * sharing it across all calls. Each method makes a single API call, mostly with the user agent
 * from the web service, and reads the response body as "application/json" text through
 * ResponseBodyParser. It rethrows IOException as WebServiceException with code 3. The methods keep
 * no state between calls besides the API instance.
 */
package app.data

import com.welvelia.android.selfcare.webservice.ResponseBodyParser
import com.welvelia.android.selfcare.webservice.VinciTransformationWebService
import com.welvelia.android.selfcare.webservice.VinciTransformationWebService.VinciTransformationApi
import com.welvelia.android.selfcare.webservice.WebServiceException
import com.welvelia.android.selfcare.webservice.request.VinciTransformationEmailRescueMediaRequest
import com.welvelia.android.selfcare.webservice.request.VinciTransformationMobileRescueMediaRequest
import java.io.IOException

/**
 * Repository backed by the Vinci Transformation web service API.
 */
class RescueMediaRepositoryImpl(
    private val httpClient: VinciTransformationWebService,
) : AccountRepository {

    /**
     * The API is created once at construction, so every method below reuses the same instance.
     */
    private val service: VinciTransformationApi = httpClient.createApi()

    companion object {
        private val LOGGER = org.slf4j.LoggerFactory.getLogger(RescueMediaRepositoryImpl::class.java)
    }

    /**
     * Only IOException is wrapped; any other exception from the call or the parser propagates
     * unchanged. This method sends just the account id to checkOtpEligible, with no user agent.
     */
    @Throws(WebServiceException::class)
    override suspend fun getAccountDetails(accountId: String): String? {
        try {
            return ResponseBodyParser.readBodyWithType(service.checkOtpEligible(accountId), "application/json")
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    @Throws(WebServiceException::class)
    override suspend fun updateAccount(accountId: String, newValue: String?): String? {
        try {
            // The request is built and the user agent fetched inside the try, so an IOException
            // from either step is wrapped the same way as one from the call.
            val request = VinciTransformationMobileRescueMediaRequest(accountId, newValue)
            val userAgent = httpClient.getUserAgent()
            return ResponseBodyParser.readBodyWithType(service.transformMobileRescue(request, userAgent), "application/json")
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    @Throws(WebServiceException::class)
    override suspend fun changeEmail(accountId: String, email: String?): String? {
        try {
            // This mirrors updateAccount but sends the email request to transformEmailRescue.
            val request = VinciTransformationEmailRescueMediaRequest(accountId, email)
            val userAgent = httpClient.getUserAgent()
            return ResponseBodyParser.readBodyWithType(service.transformEmailRescue(request, userAgent), "application/json")
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    @Throws(WebServiceException::class)
    override suspend fun logout(): String? {
        try {
            // No account id is sent; the call carries only the user agent.
            val userAgent = httpClient.getUserAgent()
            return ResponseBodyParser.readBodyWithType(service.transform(userAgent), "application/json")
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    @Throws(WebServiceException::class)
    override suspend fun deleteAccount(): String? {
        try {
            // This calls transformLogin with only the user agent and returns its body as text.
            val userAgent = httpClient.getUserAgent()
            return ResponseBodyParser.readBodyWithType(service.transformLogin(userAgent), "application/json")
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }
}
