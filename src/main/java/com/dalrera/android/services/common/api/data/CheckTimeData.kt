package com.dalrera.android.services.common.api.data

/**
 * The device clock's drift against the services' server: [delta] is the local time minus the
 * server time of the last configuration fetch (ms), [range] the allowed drift (s) the remote
 * configuration sets ("checkTimeRange").
 */
data class CheckTimeData(val range: Long?, val delta: Long)
