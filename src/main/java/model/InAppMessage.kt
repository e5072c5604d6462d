package model

import android.graphics.Color

/**
 * An in-app message: its id, the name it is tracked under and the screens it is shown on. The
 * actions of a message are null where the campaign sets none (the screen then closes it).
 */
sealed class InAppMessage(
    private val id: String,
    private val trackingName: String,
    val screens: Set<String>,
    /** How many times it may be shown; 0 = no limit. */
    val maxDisplays: Int,
) {
    fun id(): String = id

    fun trackingName(): String = trackingName

    /** Whether the message targets [screen]. */
    fun isFor(screen: String): Boolean = screen in screens

    class BannerMessage(
        id: String,
        trackingName: String,
        screens: Set<String>,
        val text: String,
        /** Shown in the screen's top area rather than at its bottom. */
        val top: Boolean = false,
        private val backgroundColor: String? = null,
        private val onClose: ButtonAction? = null,
        private val onSkip: ButtonAction? = null,
        maxDisplays: Int = 0,
    ) : InAppMessage(id, trackingName, screens, maxDisplays) {
        /** The background colour read by [prepare]; null if none or not a colour. */
        var background: Int? = null
            private set

        fun closeAction(): ButtonAction? = onClose

        fun skipAction(): ButtonAction? = onSkip

        /** Reads the background colour ("#RRGGBB" or a colour name) before the banner shows. */
        fun prepare() {
            background = backgroundColor?.let {
                try {
                    Color.parseColor(it)
                } catch (e: IllegalArgumentException) {
                    null
                }
            }
        }
    }

    class PopupConfig(
        id: String,
        trackingName: String,
        screens: Set<String>,
        val title: String,
        val text: String,
        val buttonLabel: String?,
        private val onTap: ButtonAction? = null,
        private val onDismiss: ButtonAction? = null,
        private val onIgnore: ButtonAction? = null,
        private val onCloseForever: ButtonAction? = ButtonAction.CloseForeverAction,
        maxDisplays: Int = 0,
    ) : InAppMessage(id, trackingName, screens, maxDisplays) {
        fun tapAction(): ButtonAction? = onTap

        fun dismissAction(): ButtonAction? = onDismiss

        fun ignoreAction(): ButtonAction? = onIgnore

        fun closeForeverAction(): ButtonAction? = onCloseForever
    }

    /** A message the app draws itself (handed to the screen's custom-message callback). */
    class OtherMessage(
        id: String,
        trackingName: String,
        screens: Set<String>,
        maxDisplays: Int = 0,
    ) : InAppMessage(id, trackingName, screens, maxDisplays)

    /** Asks the user to rate the app. */
    class InAppVoteMessage(
        id: String,
        trackingName: String,
        screens: Set<String>,
        maxDisplays: Int = 1,
    ) : InAppMessage(id, trackingName, screens, maxDisplays)
}
