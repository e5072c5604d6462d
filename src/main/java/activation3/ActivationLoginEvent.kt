package activation3

/**
 * One-off events of the order-tracking login screen (OrderViewModel, ActivationRestreintLoginFragment):
 * the order was found (Success, with the order reference and the client name as sent), the lookup
 * failed (Failure, with the web service error kind, -1 when unknown), or a link was chosen
 * (Suggestion).
 */
interface ActivationLoginEvent {
    data class Success(val refCmd: String, val refClient: String) : ActivationLoginEvent

    data class Failure(val kind: Int) : ActivationLoginEvent

    data class Suggestion(val url: String) : ActivationLoginEvent
}
