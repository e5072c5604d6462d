package com.dalrera.android.services.common.api.data

/**
 * Outcome of a data call: the value on success, a [DataError] on failure.
 */
sealed class DataResult<out T> {

    data class Success<out T>(val result: T) : DataResult<T>()

    data class Failure<out T>(val error: DataError<*>) : DataResult<T>()
}
