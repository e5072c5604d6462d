package app.initstatus.model

/**
 * The last outcome of one web-service call (table WsResult): success, the error's type, code and
 * message, and the server's and the device's time of it.
 */
data class ConfigRequest(
    val service: RequestType,
    val success: Boolean,
    val errorType: Int? = null,
    val serverTs: String? = null,
    val localTs: Long = System.currentTimeMillis(),
    val errorCode: Int? = null,
    val errorMessage: String? = null
) {
    /** Builds the outcome of a call of [service]; [timestamp] is the server's time of the answer. */
    class Builder(private val service: RequestType, private val success: Boolean) {
        private var serverTs: String? = null

        fun timestamp(ts: String?): Builder = apply { serverTs = ts }

        fun build(): ConfigRequest = ConfigRequest(service, success, serverTs = serverTs)
    }
}
