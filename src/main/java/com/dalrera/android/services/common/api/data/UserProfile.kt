package com.dalrera.android.services.common.api.data

/**
 * The customer's profile as the services back end knows it: when it was read ([timestamp], in
 * milliseconds), the account id, the logins and the civil name.
 */
class UserProfile(
    @JvmField val timestamp: Long,
    @JvmField val idAsc: String?,
    @JvmField val logins: List<String>?,
    @JvmField val title: String?,
    @JvmField val firstName: String?,
    @JvmField val lastName: String?
) {
    override fun toString(): String = ""
}
