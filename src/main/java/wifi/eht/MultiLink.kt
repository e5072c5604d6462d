/*
 * Multi-link mode flags and a simultaneous-link count, each of which may be null.
 */
package wifi.eht

data class MultiLink(
    val emlsrSupported: Boolean?,
    val emlmrSupported: Boolean?,
    val simultaneousLinks: Int?,
)
