/*
 * Exposes AuthProvider's settings fetch as an internal suspend function with an untyped result.
 */
package com.welvelia.android.selfcare.data.controller

import app.auth.AuthProvider

internal suspend fun suspendFetchSettings(): Any? {
    return AuthProvider.fetchSettings()
}
