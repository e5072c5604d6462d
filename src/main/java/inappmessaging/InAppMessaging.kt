package inappmessaging

import repository.ApiRepository

/**
 * The in-app messaging of the app: one per process, holding the repository the screens load
 * their messages from. No campaign source is joined yet (the server's answers come through
 * app.welbevia.InAppMessageRepository, not in the build), so the repository starts with none.
 */
class InAppMessaging private constructor(private val manager: ApiRepository) {

    fun getManager(): ApiRepository = manager

    companion object {
        @Volatile
        private var instance: InAppMessaging? = null

        @JvmStatic
        fun getInstance(): InAppMessaging =
            instance ?: synchronized(this) {
                instance ?: InAppMessaging(ApiRepository({ emptyList() })).also { instance = it }
            }
    }
}
