/*
 * Exception that wraps another exception as its cause for account network failures.
 */
package com.dalrera.android.services.account.api.repository.exception

class AccountNetworkException(e: Exception) : Exception(e)
