package app.network2

import android.net.Uri
import app.util2.StringDecryptor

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
        private fun defaultUri(): Uri = Uri.parse(StringDecryptor.decode("UAGS"))
        private fun buildPath(config: ServiceConfig): String = config.uri.pathSegments.joinToString("/")
        private fun buildBaseUrl(config: ServiceConfig): String {
            val builder = Uri.Builder()
            builder.scheme(config.uri.scheme)
                .authority(config.uri.authority)
            val baseUrl = builder.build()
            return baseUrl.toString()
        }
    }
}
