/*
 * Holds the optional access code, intercom and comment text together.
 */
package app.intercom

data class AdditionalInfo(
    val accessCode: String?,
    val intercom: String?,
    val comments: String?
)
