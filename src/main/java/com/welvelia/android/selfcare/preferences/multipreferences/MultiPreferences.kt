package com.welvelia.android.selfcare.preferences.multipreferences

import android.content.ContentResolver

/**
 * Preferences shared between the app's processes, reached through the content resolver under
 * the app's package name. The controller registry builds one ("selfcare") on first use and keeps it.
 */
class MultiPreferences(
    val name: String,
    private val contentResolver: ContentResolver,
    val packageName: String
)
