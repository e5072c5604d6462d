package app.request.pending

/**
 * The answer given to a pending transfer or management request, and the value the transfer
 * response service takes for it.
 */
enum class CockpitChoice(val responseValue: String) {
    ACCEPT("ACCEPTER"),
    DENY("REFUSER"),
}
