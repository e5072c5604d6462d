/*
 * Looks up information by codeReseau and codeRelais, as a nullable string.
 */
package app.data

interface RelayInfoDataSource {
    suspend fun getRelayInfo(codeReseau: String, codeRelais: String): String?
}
