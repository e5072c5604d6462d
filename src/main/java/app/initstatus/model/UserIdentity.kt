/*
 * Holds a user's site, account, id and enabled flag, with an optional profile, and compares
 * identities by value on those four fields.
 */
package app.initstatus.model

import com.dalrera.android.services.common.api.data.UserProfile

class UserIdentity(
  val siteId: Int,
  val accountId: Int,
  val userId: String,
  val enabled: Boolean,
  val profile: UserProfile?,
) {
  // The profile takes no part in equality.
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    other as UserIdentity
    if (siteId != other.siteId) return false
    if (accountId != other.accountId) return false
    if (userId != other.userId) return false
    return enabled == other.enabled
  }

  override fun hashCode(): Int {
    // Mixes the same four fields as equals, using multiplier 31.
    return ((siteId * 31 + accountId) * 31 + userId.hashCode()) * 31 + enabled.hashCode()
  }

  override fun toString(): String = ""

  companion object {
    private val logger = org.slf4j.LoggerFactory.getLogger(UserIdentity::class.java)
    fun hasSameItems(list1: List<*>?, list2: List<*>?): Boolean {
      // Order-insensitive check that is true when both lists are null, or when both are non-null
      // and each contains all of the other's items; [a, a, b] matches [a, b].
      return if (list1 != null) list2 != null && list1.containsAll(list2) && list2.containsAll(list1) else list2 == null
    }
  }
}
