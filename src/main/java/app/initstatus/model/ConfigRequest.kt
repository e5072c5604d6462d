package app.initstatus.model

/**
 * The result of one services back-end call (a row of the WsResult table): which call, whether it
 * succeeded, the error if any, the server's timestamp and the local time it was recorded.
 */
data class ConfigRequest(
    val service: RequestType,
    val success: Boolean,
    val errorType: Int?,
    val serverTs: String?,
    val localTs: Long,
    val errorCode: Int?,
    val errorMessage: String?,
) {
    /**
     * Builds a result of [type], stamped with the local time when built.
     */
    class Builder(private val type: RequestType, private val success: Boolean) {
        private var serverTs: String? = null

        fun timestamp(ts: String?): Builder = apply { serverTs = ts }

        fun build(): ConfigRequest =
            ConfigRequest(type, success, null, serverTs, System.currentTimeMillis(), null, null)
    }
}
