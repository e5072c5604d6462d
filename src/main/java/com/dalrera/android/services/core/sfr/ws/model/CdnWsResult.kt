package com.dalrera.android.services.core.sfr.ws.model

/**
 * The outcome of the last fetch of one CDN service (table dalrera_core_sfr_cdn_ws_result, one row
 * per service): whether it succeeded, when (device time), for which app version, and the error
 * type code when it failed.
 */
data class CdnWsResult(
    val service: String,
    val isSuccessful: Boolean,
    val localTs: Long,
    val version: String,
    val errorType: String = ""
)
