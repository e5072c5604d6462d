/*
 * Resolves credential keys to decoded secrets and returns an empty array when decoding fails.
 */
package app.core

import app.security.SecretDecoder

object CredentialVault : SecretDecoder() {

    enum class CredentialKey(private val value: Int) {
        SUN_DATABASE_CLIENT_PASSWORD(0),
    }

    private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(CredentialVault::class.java)

    /**
     * A null result or any exception from decode yields an empty CharArray, so callers never see
     * an error.
     */
    fun getPassword(key: CredentialKey): CharArray {
        return try {
            when (key) {
                CredentialKey.SUN_DATABASE_CLIENT_PASSWORD ->
                    SecretDecoder.decode("F0B8441317E35E55B9C34B00A2D2753D2827569FCC64835C48CDC0E2F3DBE75D40CA1C21")!!
            }
        } catch (e: Exception) {
            CharArray(0)
        }
    }
}
