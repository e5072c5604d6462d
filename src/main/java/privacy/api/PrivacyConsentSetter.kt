package privacy.api

/**
 * Single-method setter that takes the flag and suspends (the consent task suspends on it).
 */
interface PrivacyConsentSetter {
    suspend fun setConsentGiven(value: Boolean): Any?
}
