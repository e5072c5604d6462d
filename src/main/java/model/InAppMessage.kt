package model

/**
 * An in-app message as the campaigns' answers describe it (app.welbevia.core.WelbeViaConverters):
 * its id and the campaign it is tracked under, and how it looks. The actions are null where the
 * campaign sets none (the screen then closes it).
 */
sealed class InAppMessage(private val id: String, private val trackingName: String) {
    fun id(): String = id

    fun trackingName(): String = trackingName

    class BannerMessage(
        pushNotifyParticle: String,
        pushNotifyCampaign: String,
        /** Shown in the screen's top area rather than at its bottom. */
        val isTop: Boolean,
        val title: String?,
        val description: String?,
        val textColor: Int?,
        textAutoSizing: Boolean?,
        private val backgroundColor: Int?,
        private val backgroundTopColor: Int?,
        backgroundBottomColor: Int?,
        private val backgroundStartColor: Int?,
        backgroundEndColor: Int?,
        private val backgroundAction: ButtonAction?,
        backgroundButtonText: String?,
        backgroundButtonStyle: ButtonStyle?,
        private val closeAction: ButtonAction?,
        closeColor: Int?,
        marginVertical: Int,
        mediaUrl: String?,
        mediaRatio: Float,
        mediaMaxWidth: Int,
        mediaMaxHeight: Int,
    ) : InAppMessage(pushNotifyParticle, pushNotifyCampaign) {
        /** The background colour read by [prepare]: the plain one, else a gradient's first; null if none. */
        var background: Int? = null
            private set

        fun closeAction(): ButtonAction? = closeAction

        fun skipAction(): ButtonAction? = backgroundAction

        /** Reads the background colour before the banner shows. */
        fun prepare() {
            background = backgroundColor ?: backgroundTopColor ?: backgroundStartColor
        }
    }

    class PopupConfig(
        pushNotifyParticle: String,
        pushNotifyCampaign: String,
        val title: String?,
        val description: String?,
        val cgu: String?,
        backgroundImageUrl: String?,
        backgroundImageRatio: Float,
        iconImageUrl: String?,
        iconImageWidth: Int,
        iconImageHeight: Int,
        defaultButtonsAxis: BannerAxis?,
        private val defaultLeftButtonAction: ButtonAction?,
        val defaultLeftButtonText: String?,
        defaultLeftButtonStyle: ButtonStyle?,
        private val defaultRightButtonAction: ButtonAction?,
        val defaultRightButtonText: String?,
        defaultRightButtonStyle: ButtonStyle?,
        private val subLinkAction: ButtonAction?,
        val subLinkText: String?,
        private val closeAction: ButtonAction?,
        closeColor: Int?,
    ) : InAppMessage(pushNotifyParticle, pushNotifyCampaign) {
        fun tapAction(): ButtonAction? = defaultLeftButtonAction

        fun dismissAction(): ButtonAction? = defaultRightButtonAction

        fun ignoreAction(): ButtonAction? = closeAction

        fun closeForeverAction(): ButtonAction? = subLinkAction
    }

    /** A message the app draws itself (handed to the screen's custom-message callback). */
    class OtherMessage(
        pushNotifyParticle: String,
        pushNotifyCampaign: String,
        val type: String,
    ) : InAppMessage(pushNotifyParticle, pushNotifyCampaign)

    /** Asks the user to rate the app. */
    class InAppVoteMessage(
        pushNotifyParticle: String,
        pushNotifyCampaign: String,
    ) : InAppMessage(pushNotifyParticle, pushNotifyCampaign)
}
