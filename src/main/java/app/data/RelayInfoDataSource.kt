package app.data

interface RelayInfoDataSource {
    suspend fun changePassword(str: String, str2: String): String?
}
