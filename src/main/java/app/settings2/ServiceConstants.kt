/*
 * Maps each URL or password key to one encrypted constant and decrypts it through
 * ConstantDecryptor on each call. Both getters catch any exception and return an empty result
 * instead of throwing.
 */
package app.settings2

import crypto.ConstantDecryptor
import org.slf4j.LoggerFactory

/**
 * Service constants, stored encrypted
 */
internal object ServiceConstants : ConstantDecryptor() {

    private val LOG = LoggerFactory.getLogger(ServiceConstants::class.java)

    /**
     * The when is used as a value, so it must cover every UrlKey; adding a key without a branch
     * fails to compile. Any decryption failure yields an empty string.
     */
    fun getUrl(key: UrlKey): String {
        return try {
            when (key) {
                UrlKey.PRIVACY_POLICY_URL_DEF -> ConstantDecryptor.decryptString("370BBEC72986CC4B454A51AACCCBF6AF3FDB2AFBA0975A9857881AD8492244AC5EBD7E9E85F67A6C5E62A75B2E4021A41B2EB7C5E9AC01565FFA482FDB44B2A3")
                UrlKey.VENDOR_LIST_URL_DEF -> ConstantDecryptor.decryptString("BB23AFAA5757BEC9920ED3AB80F31AAC95508F59B8AB6BFADB0690E46FBADAF91301D078B2F359B627224D01")
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Returns a CharArray rather than a String, so a caller can overwrite it after use; a failed
     * decryption yields a zero-length array.
     */
    fun getPassword(key: PasswordKey): CharArray {
        return try {
            when (key) {
                PasswordKey.SUN_DATABASE_CLIENT_PASSWORD -> ConstantDecryptor.decryptChars("F0B8441317E35E55B9C34B00A2D2753D2827569FCC64835C48CDC0E2F3DBE75D40CA1C21")
            }
        } catch (e: Exception) {
            CharArray(0)
        }
    }

    /**
     * Each key needs a matching branch in getUrl.
     */
    enum class UrlKey (private val value: Int) {
        PRIVACY_POLICY_URL_DEF(1),
        VENDOR_LIST_URL_DEF(2)
    }

    enum class PasswordKey (private val value: Int) {
        SUN_DATABASE_CLIENT_PASSWORD(0)
    }
}
