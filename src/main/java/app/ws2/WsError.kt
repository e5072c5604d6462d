/*
 * Models web-service failures as a sealed family: a message-only error, an AgsWsError with its own
 * code, an HTTP status error and a network error backed by fixed codes. Every subclass reports
 * true from includeHttpError and supplies its value through toErrorValue. None is a data class, so
 * each subclass writes its own equality and hashing over its own fields.
 */
package app.ws2

sealed class WsError(private val code: Int? = null) : HttpErrorInfo {
    override fun includeHttpError(): Boolean {
        return true
    }

    /**
     * Converts the constructor code to a string; only HttpError passes a code, so DefaultWsError
     * and NetworkWsError yield the text "null" here.
     */
    open override fun toErrorValue(): String {
        return code.toString()
    }

    class DefaultWsError(private val message: String?) : WsError() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DefaultWsError) return false
            return message == other.message
        }

        override fun hashCode(): Int {
            return message?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "DefaultWsError(msg=$message)"
        }
    }

    /**
     * Keeps its code in code2 rather than in the base code, and overrides toErrorValue to return
     * code2.
     */
    class AgsWsError(private val code2: Int, private val message: String?)
        : WsError() {
        fun getCode(): Int {
            return code2
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AgsWsError) return false
            return code2 == other.code2 && message == other.message
        }

        override fun hashCode(): Int {
            // Combines code and message; for example, code 5 with a null message gives 5 * 31 + 0
            // = 155.
            return code2.hashCode() * 31 + (message?.hashCode() ?: 0)
        }

        override fun toErrorValue(): String {
            return code2.toString()
        }

        override fun toString(): String {
            return "AgsWsError(code=$code2, msg=$message)"
        }
    }

    /**
     * Passes the status to the base, so the inherited toErrorValue returns it, for example "404".
     */
    class HttpError(private val responseCode: Int) : WsError(responseCode) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is HttpError) return false
            return responseCode == other.responseCode
        }

        override fun hashCode(): Int {
            return responseCode.hashCode()
        }

        override fun toString(): String {
            return "HttpError(responseCode=$responseCode)"
        }
    }

    class NetworkWsError(private val code3: NetworkErrorCode) : WsError() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NetworkWsError) return false
            return code3 == other.code3
        }

        override fun hashCode(): Int {
            return code3.hashCode()
        }

        override fun toString(): String {
            return "NetworkWsError(code=$code3)"
        }

        /**
         * Each code carries a fixed description string.
         */
        enum class NetworkErrorCode(private val msg: String) {
            E_100("No cellular network detected"),
            E_101("Unsupported network request through a specific network"),
            E_102("No response received from Network request"),
            E_103("No internet connection")
        }
    }
}
