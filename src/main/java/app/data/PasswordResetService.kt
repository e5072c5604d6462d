package app.data

/**
 * Asks the server for the data of a reset request, given the caller's token, and hands back the
 * raw answer.
 */
interface PasswordResetService {
    suspend fun requestReset(accessToken: String): Any?
}
