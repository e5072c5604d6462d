/*
 * Downloads a brand-specific JSON file for a stat provider and builds its URL on every call. The
 * API is created once, eagerly, with createApi(false).
 */
package app.data

import app.config2.UiConstants
import app.endpoints2.Environment
import app.endpoints2.UrlResolver
import app.util2.StringDecryptor
import com.welvelia.android.selfcare.webservice.ResponseBodyParser
import com.welvelia.android.selfcare.webservice.UrlWebService
import com.welvelia.android.selfcare.webservice.WebServiceException
import java.io.IOException
import brand.Brand

class RemoteArboSource(httpClient: UrlWebService) : StatProvider {
    companion object {
        private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(RemoteArboSource::class.java)

        /**
         * Each URL joins a decoded prefix (under the one setting that points the web services at
         * another server) with a fixed file name.
         */
        private val remoteUrl = "UASS" to "android-example-v70.json"

        private val redUrl = "UASR" to "assRed.json"
    }

    private val service: UrlWebService.UrlApi = httpClient.createApi(false)

    override fun getStatName(): String {
        return "ws_assistance_arbo"
    }

    override fun getStatLabel(): String {
        return "assistance_arbo"
    }

    override fun getStatKey(): String? {
        // Only the second listed brand selects redUrl; the first listed brand and every unlisted
        // one get remoteUrl.
        val (prefix, file) = when (UiConstants.colorScheme) {
            Brand.SFR_MON_COMPTE -> remoteUrl
            Brand.RED_ET_MOI -> redUrl
            else -> remoteUrl
        }
        // The environment is fixed to PROD, and the file name is added by plain concatenation, so
        // the resolved prefix must already end with any separator it needs.
        val jsonPath = UrlResolver.resolveUrl(StringDecryptor.decode(prefix), Environment.PROD, null, false) + file
        // Unlike the asset source, a failed download throws instead of returning null.
        return try {
            ResponseBodyParser.readBodyWithType(
                service.getUrl(jsonPath).execute(),
                "application/json"
            )
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }
}
