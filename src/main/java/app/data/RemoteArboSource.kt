package app.data

import app.config2.UiConstants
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
         * Both URLs are built once, when the companion is first initialised, by joining a decoded
         * prefix with a fixed file name.
         */
        private val remoteUrl = StringDecryptor.decode(
            "UASS"
        ) + "android-example-v70.json"

        private val redUrl = StringDecryptor.decode(
            "UASR"
        ) + "assRed.json"
    }

    private val service: UrlWebService.UrlApi = httpClient.createApi(false)

    override fun getStatName(): String {
        return "ws_assistance_arbo"
    }

    override fun getStatLabel(): String {
        return "assistance_arbo"
    }

    override fun getStatKey(): String? {
        // The brand selects the JSON file. Any brand other than the two listed falls back to the
        // default file.
        val jsonPath = when (UiConstants.colorScheme) {
            Brand.SFR_MON_COMPTE -> remoteUrl
            Brand.RED_ET_MOI -> redUrl
            else -> remoteUrl
        }
        // execute() blocks the calling thread. I/O failures become WebServiceException with code
        // 3.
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
