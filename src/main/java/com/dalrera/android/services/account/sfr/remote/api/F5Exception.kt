package com.dalrera.android.services.account.sfr.remote.api

/**
 * An error occurs
 *
 * @param requestId the request Id
 * @param exception the inital exception
 */
data class F5Exception(val requestId: String?, private val exception: Exception) : Exception(exception)
