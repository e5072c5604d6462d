package com.v3d.android.library.core.client

/**
 * The outcome of a call to the portal: a [Success], or a [Failure] with the exception that stopped
 * the call or the error the server answered (its [Failure.value]), and a message.
 */
sealed class ApiResult<out T> {

    class Success<out T> : ApiResult<T>()

    class Failure(val throwable: Throwable?, val value: Any?, val message: String?) : ApiResult<Nothing>()
}
