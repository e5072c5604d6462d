/*
 * Sends, verifies or resends a code, each from a string body.
 */
package app.data

interface VerificationRepository {
    suspend fun sendCode(body: String): String?

    suspend fun verifyCode(body: String): String?

    suspend fun resendCode(body: String): String?
}
