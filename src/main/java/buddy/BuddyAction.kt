/*
 * Closed set of actions: four argument-free commands and one navigation action that carries a link
 * and an optional page reference.
 */
package buddy

sealed interface BuddyAction {
    data object PinWidget : BuddyAction

    data object PinShortcut : BuddyAction

    data object RemoveAccount : BuddyAction

    data class NavigateWithLink(
        val link: String,
        val linkPageRef: String?,
    ) : BuddyAction

    data object DisconnectAccount : BuddyAction
}
