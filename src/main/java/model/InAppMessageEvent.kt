package model

/** Where a campaign's message shows on the screen. */
enum class BannerPosition { TOP, CENTER, BOTTOM, FULLPAGE }

/** How a popup lays its buttons out. */
enum class BannerAxis { HORIZONTAL, VERTICAL }

enum class ButtonStyle { PRIMARY, SECONDARY }

/** What triggers a message: a screen shown or an action done. */
enum class EventType { SCREEN, ACTION }

/** A notification permission state as the campaigns' parameters name it. */
enum class NotificationStatus(val value: String) { AUTHORIZED("authorized"), DENIED("denied") }

/** A campaign's message as the initialize answer lists it: its area, the events that trigger it, the parameters it wants. */
data class InAppMessageEvent(
    val id: String?,
    val name: String?,
    val area: BannerPosition,
    val events: Map<EventType, List<String>>,
    val parameters: List<String>,
) {
    companion object {
        /** The in-app messages' user of the display lock. */
        const val ID = 1
    }
}

/** The campaigns known at launch [state] (the app's launch count they were fetched at). */
data class WelbeViaState(val state: Int, val messages: List<InAppMessageEvent>)

/** A web service's error as its body tells it. */
data class ErrorDetails(val message: String?, val code: String? = null)
