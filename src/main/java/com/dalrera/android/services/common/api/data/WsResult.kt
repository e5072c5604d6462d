package com.dalrera.android.services.common.api.data

/**
 * Outcome of one web-service call: the response on success, the response with its error when the
 * server answered with a failure status, or only the error when no answer was read.
 */
sealed class WsResult<out T> {

    data class Success<out T>(val result: T) : WsResult<T>()

    data class FailureWithResult<out T>(val result: T, val error: DataError<Nothing>) : WsResult<T>()

    data class Failure(val error: DataError<Nothing>) : WsResult<Nothing>()
}
