/*
 * Pairs a user id with a data string, neither of which may be null.
 */
package app.persistence

data class UserAccountEntity(
    val userId: String,
    val data: String,
)
