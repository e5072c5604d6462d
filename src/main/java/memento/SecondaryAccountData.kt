/*
 * Holds the current login and the expected login as strings.
 */
package memento

data class SecondaryAccountData(
    val currentLogin: String,
    val expectedLogin: String
)
