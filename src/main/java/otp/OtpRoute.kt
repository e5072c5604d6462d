package otp

/** The steps of the one-time-code graph, as route suffixes. */
sealed class OtpRoute(private val path: String) {
    fun route(): String = path

    /** Choosing the medium the code is sent through. */
    object Start : OtpRoute("start")
}
