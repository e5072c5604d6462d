/*
 * Pairs an existing session Line with a new one.
 */
package memento

import app.account.Line

data class DuplicateAccountData(
    val existingSession: Line,
    val newSession: Line
)
