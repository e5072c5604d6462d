package config

/**
 * How the app signs in on the CAS: the app's name (in its version label), the CAS mode (0 default
 * endpoint, 1 and 2 VIP, 3 mail), the CAS protocol version, and the app's client credentials.
 */
data class CasAuthConfig(
    val appName: String,
    val casMode: Int,
    val casVersion: String,
    val clientId: String?,
    val clientSecret: String?
)
