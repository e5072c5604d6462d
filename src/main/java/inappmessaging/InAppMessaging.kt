package inappmessaging

import repository.ApiRepository

/**
 * The in-app messaging of the app: one per process, holding the repository the screens load
 * their messages from, on the manager that DalreraInAppMessaging (built at the app's start) holds.
 */
class InAppMessaging private constructor(private val manager: ApiRepository) {

    fun getManager(): ApiRepository = manager

    companion object {
        @Volatile
        private var instance: InAppMessaging? = null

        @JvmStatic
        fun getInstance(): InAppMessaging =
            instance ?: synchronized(this) {
                instance ?: InAppMessaging(ApiRepository { DalreraInAppMessaging.getInstance().manager }).also { instance = it }
            }
    }
}
