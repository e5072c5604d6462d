package endpoint

/**
 * Decl of a server Endpoint
 *
 * @property endpoint The endpoint of the server
 * @property serverConfigSuffix An optional suffix for the server config, empty by default
 */
data class ServerEndpoint(
    val endpoint: String,
    val serverConfigSuffix: String = ""
)
