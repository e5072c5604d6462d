package com.dalrera.android.services.common.api.data

/**
 * Outcome of a data call: the value on success, the error of type [E] on failure (most callers
 * use a [DataError] there).
 */
sealed class DataResult<out T, out E> {

    data class Success<out T>(val result: T) : DataResult<T, Nothing>()

    data class Failure<out E>(val error: E) : DataResult<Nothing, E>()
}
