/*
 * Fetches eligibility data as JSON text from an API that is built on first use from the injected
 * EligibilityWebService. fetch passes the checkEligibility result to readBodyWithType with
 * "application/json" and turns an IOException into a WebServiceException with code 3.
 */
package app.data

import com.welvelia.android.selfcare.webservice.EligibilityWebService
import com.welvelia.android.selfcare.webservice.ResponseBodyParser
import com.welvelia.android.selfcare.webservice.WebServiceException
import java.io.IOException

class ArboRemoteFetcher(httpClient: EligibilityWebService) : ResultFetcher {
    companion object {
        /**
         * Inside the companion, javaClass is the companion's own class, so enclosingClass gives
         * ArboRemoteFetcher for the logger.
         */
        private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(javaClass.enclosingClass)
    }

    private val clientLazy = lazy { fetchClient(httpClient) }

    private val client: EligibilityWebService.EligibilityApi by clientLazy

    private fun fetchClient(httpClient: EligibilityWebService): EligibilityWebService.EligibilityApi {
        return httpClient.createApi()
    }

    override suspend fun fetch(): String {
        try {
            return ResponseBodyParser.readBodyWithType(
                client.checkEligibility(),
                "application/json"
            )
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }
}
