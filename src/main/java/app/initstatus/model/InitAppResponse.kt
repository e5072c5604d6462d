package app.initstatus.model

/**
 * The init web service's last response (table init_app_response, one row): the server's and the
 * device's time of it, and its NPS and store-redirect flags.
 */
data class InitAppResponse(
    val id: Int = 0,
    val serverTimestamp: Long? = null,
    val deviceTimestamp: Long? = null,
    val nps: Int? = null,
    val redirectToStore: Int? = null
)
