/*
 * Holds a fixed set of deep-link keys and maps each one to a decoded encoded string. Any failure
 * while decoding yields an empty string instead of an exception.
 */
package app.selfcare

import org.slf4j.LoggerFactory
import security.StringDecoder

object DeepLinkUrls : StringDecoder() {

    private val logger = LoggerFactory.getLogger(DeepLinkUrls::class.java)

    enum class DeepLinkKey(private val value: Int) {
        SELFCARE_VINCI_SFR_DEEPLINK(1),
        SELFCARE_VINCI_RED_DEEPLINK(2)
    }

    // Returns an empty string if decoding fails.
    fun getDeepLink(key: DeepLinkKey): String = try {
        // This when is an expression, so it must cover every DeepLinkKey, and any new key needs
        // its own branch here.
        when(key) {
            DeepLinkKey.SELFCARE_VINCI_RED_DEEPLINK -> decode("E367AC7A7AF0479884792F5C5FC1CBAE720224D45379AEC3081D4378911CD95BD817568D36E69BA1F1B908DC0F743EC77FFD72F383DDD8")
            DeepLinkKey.SELFCARE_VINCI_SFR_DEEPLINK -> decode("3A5EA8DFB33EDA345CD4DCB1580DA82B68CB5361E8FA01700303BA5386C1ABED31A2BBE7A354D2E5FB81C5D17F7DFCBD31E2929A343BF1")
        }
    } catch (exception: Exception) {
        ""
    }

}
