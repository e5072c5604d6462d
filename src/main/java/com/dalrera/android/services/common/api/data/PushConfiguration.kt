package com.dalrera.android.services.common.api.data

/**
 * The push registration the services SDK hands to the app: which connector ("firebase" or "hms"),
 * its client token, and whether the system lets the app show notifications.
 */
class PushConfiguration {
    var connectorIdentifier: String? = null
    var clientToken: String? = null
    var systemNotificationEnabled: Boolean = false

    override fun toString(): String =
        "PushConfiguration(connectorIdentifier=$connectorIdentifier, systemNotificationEnabled=$systemNotificationEnabled)"
}
