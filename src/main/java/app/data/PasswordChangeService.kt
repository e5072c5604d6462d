package app.data

interface PasswordChangeService {
    suspend fun changePassword(str: String, str2: String): String?
}
