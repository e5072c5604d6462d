package app.initstatus.model

/**
 * The satisfaction-poll settings of the app-init answer: the NPS flag and the store-redirect flag.
 */
data class NpsRedirect(
    val nps: Int,
    val redirectToStore: Int,
)
