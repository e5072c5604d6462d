package app.network2

import android.net.Uri
import app.util2.StringDecryptor
import setup.ServicesSetup

class ServiceConfig : TimeWindow {
    /**
     * Used as the connect timeout (2 s), read timeout (10 s) and followRedirects (off) by
     * BaseApiClient.
     */
    override val startTime: Long = 2
    override val label: String get() = baseUrl
    override val endTime: Long = 10
    override val isExpired: Boolean = false

    private val uri: Uri by lazy {
        defaultUri()
    }

    val path: String by lazy {
        buildPath(this)
    }

    private val baseUrl: String by lazy {
        buildBaseUrl(this)
    }

    companion object {
        /**
         * The SIM credential service's address, kept hidden, under the base URL of the sign-in
         * calls (the setting ServicesSetup.current.token: the sign-in stand-in on this machine).
         */
        private fun defaultUri(): Uri = Uri.parse(ServicesSetup.current.token).buildUpon()
            .appendEncodedPath(StringDecryptor.decode("UAGS")).build()
        private fun buildPath(config: ServiceConfig): String = config.uri.pathSegments.joinToString("/")
        private fun buildBaseUrl(config: ServiceConfig): String {
            val builder = Uri.Builder()
            builder.scheme(config.uri.scheme)
                .encodedAuthority(config.uri.encodedAuthority)
            val baseUrl = builder.build()
            return baseUrl.toString()
        }
    }
}
