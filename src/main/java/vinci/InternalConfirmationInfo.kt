package vinci

import app.account.UpdatableData

/**
 * The answer to the confirmation of an account's finalisation: whether the server accepted it.
 */
class InternalConfirmationInfo(private val response: Boolean) : UpdatableData() {

    fun isSuccess(): Boolean = response
}
