/*
 * Serializable account details: vendor type, an untyped login list, and an optional personalized
 * login and creation date.
 */
package account

import app.telecom.Vendor
import java.io.Serializable

data class AccountMetadata(
        val type: Vendor,
        val logins: List<*>,
        val personalizedLogin: String?,
        val accountCreationDate: String?): Serializable
