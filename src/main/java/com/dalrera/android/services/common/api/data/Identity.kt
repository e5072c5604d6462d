package com.dalrera.android.services.common.api.data

/**
 * One identity of the user known to the services back end: its [category] (the identity store
 * replaces category 1, the set the app hands in, as a whole), its [type] (0 MSISDN, 1 NDI, 2 operator
 * login, 3 NC, 4 OMT, 5 PT, 6 login, 7 mailbox, 8 next, 9 CRM id, 10 IDUR), the id itself, whether
 * the network vouched for it, and the profile read with it. Made with [newBuilder].
 */
class Identity(
    @JvmField val category: Int,
    @JvmField val type: Int,
    @JvmField val userId: String,
    @JvmField val isNetworkAuthenticated: Boolean,
    @JvmField val userProfile: UserProfile?
) {

    override fun equals(other: Any?): Boolean =
        other is Identity && other.type == type && other.userId == userId

    override fun hashCode(): Int = 31 * type + userId.hashCode()

    override fun toString(): String = ""

    class Builder {
        private var type: Int = 6
        private var userId: String = ""

        fun type(type: Int): Builder = apply { this.type = type }

        fun userId(userId: String): Builder = apply { this.userId = userId }

        fun build(): Identity = Identity(1, type, userId, false, null)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
