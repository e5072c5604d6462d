/*
 * Pairs a string value with a Long expiration timestamp in an immutable data class.
 */
package attest

data class SfrAttest(
    val value: String,
    val expirationTimestamp: Long
)
