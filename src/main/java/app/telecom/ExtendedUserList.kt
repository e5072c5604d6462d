package app.telecom

import java.io.Serializable

/**
 * The [ExtendedUser]s this device keeps, one per user id.
 */
class ExtendedUserList : app.account.UpdatableData() {
    val users: MutableList<ExtendedUser> = ArrayList()

    /** The user kept for [userId], or null. */
    fun findUser(userId: String?): ExtendedUser? = users.firstOrNull { it.userId == userId }

    companion object {
        private const val serialVersionUID = 1L
    }
}
