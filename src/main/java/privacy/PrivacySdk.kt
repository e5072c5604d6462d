package privacy

import privacy.api.PrivacyRepository

/**
 * The privacy SDK's entry: the consent repository the SDK registers once it is set up; the app's
 * screens and controllers reach the consents through getInstance().
 */
object PrivacySdk {

    @Volatile
    private var repository: PrivacyRepository? = null

    fun register(repository: PrivacyRepository) {
        this.repository = repository
    }

    @JvmStatic
    fun getInstance(): PrivacyRepository =
        repository ?: throw IllegalStateException("the privacy SDK is not set up")
}
