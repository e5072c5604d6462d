package privacy.api

/**
 * Single-method setter that takes the flag and suspends (Kotlin again, as privacy.api.PrivacyRepository,
 * so that the consent task can suspend on it).
 */
interface PrivacyConsentSetter {
    suspend fun setConsentGiven(value: Boolean): Any?
}
