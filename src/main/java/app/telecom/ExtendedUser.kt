package app.telecom

import java.io.Serializable

/**
 * What the app keeps on this device about one user, beside the server's data: badge and shortcut
 * counters, when the chat was last used, and the user's [ExtendedLine]s.
 */
class ExtendedUser(val userId: String?) : Serializable {
    var badge: Int = 0
    var shortcut: Int = 0
    var chatLastUsedDate: Long = 0L
    val extendedLines: MutableList<ExtendedLine> = ArrayList()

    /** Drops the shortcut counter kept for a user that is not the current one. */
    fun clear() {
        shortcut = 0
    }

    /** The line kept for [lineId], or null. */
    fun findLine(lineId: String): ExtendedLine? = extendedLines.firstOrNull { it.lineId == lineId }

    companion object {
        private const val serialVersionUID = 1L
    }
}
