/*
 * Maps each UrlKey or SecretKey2 value to a constant decoded through the inherited
 * ConstantDecryptor, returned as a String or a CharArray. Any exception, including a null result
 * hitting !!, yields an empty String or empty CharArray instead of propagating.
 */
package app.config.cdn

import crypto.ConstantDecryptor

object CdnConfig : ConstantDecryptor() {
    private val LOGGER = org.slf4j.LoggerFactory.getLogger(CdnConfig::class.java)

    fun getConfigString(key: UrlKey): String {
        try {
            // The when covers every enum entry, so adding a key needs a matching branch here.
            return when (key) {
                UrlKey.CDN_BASE_URL -> decryptString("2B5E9B5BEDBA66FD3FDBC14A72DB94CDFFA0E224716D0AC4EB1EEC95068704B6717954AC5DA5DF7E7A7F7F955B554220631EDE211C9A74887A")!!
            }
        } catch (e: java.lang.Exception) {
            return ""
        }
    }

    enum class UrlKey(private val value: Int) {
        CDN_BASE_URL(0);

    }


    fun getConfigChars(key: SecretKey2): CharArray {
        try {
            return when (key) {
                SecretKey2.CDN_DATABASE_CLIENT_PASSWORD -> decryptChars("F08C34ECD55EB49306BD53976DC5606A5DCAC9B214DDF364FA2B71F5B13B2B38A31D1026")!!
            }
        } catch (e: java.lang.Exception) {
            return charArrayOf()
        }
    }

    enum class SecretKey2(private val value: Int) {
        CDN_DATABASE_CLIENT_PASSWORD(0);

    }


}
