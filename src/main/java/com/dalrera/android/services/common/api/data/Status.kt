package com.dalrera.android.services.common.api.data

/**
 * The app status the init service asked the app to show (upgrade recommended, not compatible...):
 * its action, title, message and link, and how many times it was already shown.
 */
data class Status(
    val action: StatusAction,
    val title: String?,
    val message: String?,
    val link: String?,
    val displayCount: Int
)
