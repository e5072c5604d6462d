/*
 * Looks up relay information by network code and relay code and returns the server's JSON body as
 * a string.
 */
package app.data

import com.welvelia.android.selfcare.webservice.RelayInfoWebService
import com.welvelia.android.selfcare.webservice.ResponseBodyParser
import com.welvelia.android.selfcare.webservice.WebServiceException
import java.io.IOException
import org.slf4j.LoggerFactory

class RelayInfoService(
    private val httpClient: RelayInfoWebService,
) :  RelayInfoDataSource {

    /**
     * Built once at construction, so createApi runs even if getRelayInfo is never called.
     */
    private val api = httpClient.createApi()

    companion object {
        private val LOG = LoggerFactory.getLogger(RelayInfoService::class.java)
    }

    override suspend fun getRelayInfo(codeReseau: String, codeRelais: String): String {

        try {
            // The user agent is read from httpClient on each call rather than stored.
            api.getRelayInfo(codeReseau,codeRelais, httpClient.getUserAgent()).let {
                return ResponseBodyParser
                    .readBodyWithType(it, "application/json")
            }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }

    }

}
