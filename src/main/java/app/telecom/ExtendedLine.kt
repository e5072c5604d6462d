package app.telecom

import java.io.Serializable

/**
 * What the app keeps on this device about one line of a user, beside the server's data: picture,
 * alias, accepted terms, dashboard shortcuts, box details.
 */
class ExtendedLine(val lineId: String) : Serializable {
    var pictureUri: String? = null
    var alias: String? = null
    var isCguAccepted: Boolean = false
    var dashboardShortcutIds: List<String> = ArrayList()
    var isJalsaRel: Boolean = false
    var boxSerialNumber: String? = null
    var boxModelName: String? = null
    var idur: String? = null
    var isRepeaterEnabled: Boolean = false

    companion object {
        private const val serialVersionUID = 1L
    }
}
