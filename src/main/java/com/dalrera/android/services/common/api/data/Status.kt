package com.dalrera.android.services.common.api.data

/**
 * The app status the init service asked the app to show (upgrade recommended, not compatible...):
 * its action, title, message and link, how many times it was already shown, and how many times it
 * may be shown (0: no limit).
 */
data class Status(
    val action: StatusAction,
    val title: String?,
    val message: String?,
    val url: String?,
    val displayCount: Int,
    val count: Int
)
