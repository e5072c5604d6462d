package com.dalrera.android.services.core.internal.data

/**
 * An error the services' web API answered (its code and message), or "empty_body" when a call
 * that must answer a body answered none.
 */
data class SunError(val code: String?, val message: String? = null)
