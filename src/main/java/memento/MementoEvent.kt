package memento

/**
 * What the memento module hands to its screen, once per event: a memento action that is neither
 * the account popup nor the duplicate-line popup is a link for the screen to open.
 */
sealed interface MementoEvent {
    data class DeeplinkKeys(val link: String) : MementoEvent
}
