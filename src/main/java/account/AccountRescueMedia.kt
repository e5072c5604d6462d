/*
 * Serializable rescue contact entry: an optional value and last-update string, plus whether it is
 * editable.
 */
package account

import java.io.Serializable

data class AccountRescueMedia(
        val value: String?,
        val lastUpdate: String?,
        val editable: Boolean): Serializable
