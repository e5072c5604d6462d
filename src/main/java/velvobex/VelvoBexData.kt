package velvobex

import app.account.UpdatableData

/**
 * The family dashboard as cached by [VelvoBexFetcher]: one user per line of the group, in the
 * group's order.
 */
class VelvoBexData(private val users: List<FamilyUser>) : UpdatableData() {

    fun getUsers(): List<FamilyUser> = users
}
