/*
 * Login data holding an id, an msisdn flag, current logins and optional removed logins.
 */
package app.login2

import app.account.UpdatableData

data class VinciTransformLogin(
        val id : String?,
        val isMsisdn : Boolean,
        val listLogins : List<String>,
        val listRemovedLogins : List<String>?) : UpdatableData()
