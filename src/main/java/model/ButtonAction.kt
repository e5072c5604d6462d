package model

/** What a button (or a dismissal) of an in-app message does; [trackingValue] names it in the statistics. */
sealed class ButtonAction {
    abstract fun trackingValue(): String

    /** Hides the message until the messages are loaded again. */
    object CloseAction : ButtonAction() {
        override fun trackingValue() = "close"
    }

    /** Hides the message for good. */
    object CloseForeverAction : ButtonAction() {
        override fun trackingValue() = "close_forever"
    }

    /** Opens the app's widget. */
    object WidgetAction : ButtonAction() {
        override fun trackingValue() = "widget"
    }

    /** Asks for the notification permission. */
    object NotifAuthorizationAction : ButtonAction() {
        override fun trackingValue() = "notif_authorization"
    }

    /** Opens [value] (a web page or an app link). */
    data class DeepLinkAction(val value: String) : ButtonAction() {
        override fun trackingValue() = "link"
    }
}
