package com.dalrera.android.services.common.api.data

/**
 * Why a data call failed: an error of the app's own rules, an error answered by a web service,
 * no network, or an HTTP status without a readable body. [exception] keeps the cause when there is one.
 */
sealed class DataError<out E>(open val exception: Throwable?) {

    data class AppError<out E>(val error: E, override val exception: Throwable? = null) : DataError<E>(exception) {
        val appError: E get() = error
    }

    data class WsError<out E>(val wsError: E, override val exception: Throwable? = null) : DataError<E>(exception)

    data class NetworkError(override val exception: Throwable? = null) : DataError<Nothing>(exception)

    data class HttpError(val httpCode: Int, override val exception: Throwable? = null) : DataError<Nothing>(exception)
}

/**
 * The error a [DataError] carries when it is a [T]: the app's error, the web service's error, or
 * else its exception; null when there is none or it is of another type.
 */
inline fun <reified T> DataError<*>?.getErrorFromDataError(): T? = when (this) {
    is DataError.AppError<*> -> appError
    is DataError.WsError<*> -> wsError
    is DataError.NetworkError -> exception
    is DataError.HttpError -> exception
    null -> null
} as? T

/**
 * The error [dataError] carries when it is a [T], else null.
 */
@JvmName("errorOf")
inline fun <reified T> getErrorFromDataError(dataError: DataError<*>?): T? =
    dataError.getErrorFromDataError<T>()
