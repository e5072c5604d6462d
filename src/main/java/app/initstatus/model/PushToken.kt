package app.initstatus.model

/**
 * The stored push registration of one push connector (table DbPushConfiguration, one row per
 * connector, "firebase" or "hms"): its client token, whether the system lets the app notify, the
 * push id the server gave, and when the token was last written.
 */
data class PushToken(
    val connector: String,
    var clientToken: String? = null,
    var systemNotificationEnabled: Boolean = false,
    var id: String? = null,
    var uploadTimestamp: Long = 0
)
