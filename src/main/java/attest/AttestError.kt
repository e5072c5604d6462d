/*
 * Adapts a nullable error string to HttpErrorInfo; a null error yields an empty value.
 */
package attest

import app.ws2.HttpErrorInfo

data class AttestError(
    private val error: String?
) : HttpErrorInfo {
    override fun includeHttpError(): Boolean {
        return true
    }

    override fun toErrorValue(): String {
        return error ?: ""
    }
}
