package com.dalrera.android.services.common.api.data

/**
 * Outcome of one web-service call: the response on success, the response with its error when the
 * server answered with a failure status, or only the error when no answer was read.
 */
sealed class WsResult<out T, out E> {

    data class Success<out T>(val result: T) : WsResult<T, Nothing>()

    data class FailureWithResult<out T, out E>(val result: T, val error: E) : WsResult<T, E>()

    data class Failure<out E>(val error: E) : WsResult<Nothing, E>()
}
