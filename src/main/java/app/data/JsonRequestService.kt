/*
 * Fetches a JSON document for an access token through the MultiPack web API and returns its body
 * as a string, wrapping I/O failures in WebServiceException with code 3.
 */
package app.data

import com.welvelia.android.selfcare.webservice.MultiPackWebService
import com.welvelia.android.selfcare.webservice.ResponseBodyParser
import com.welvelia.android.selfcare.webservice.WebServiceException
import java.io.IOException
import org.slf4j.LoggerFactory

class JsonRequestService(
    private val httpClient: MultiPackWebService
) :  PasswordResetService {

    companion object {
        private val LOG = LoggerFactory.getLogger(JsonRequestService::class.java)
    }

    /**
     * by lazy builds the API on first use and then reuses it, and the default lazy mode is
     * synchronized.
     */
    private val client by lazy {
        httpClient.createApi()
    }

    override suspend fun requestReset(accessToken: String): String {

        try {
            client.getGroupLine( accessToken).let {
                return ResponseBodyParser
                    .readBodyWithType(it, "application/json")
            }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }

    }
}
