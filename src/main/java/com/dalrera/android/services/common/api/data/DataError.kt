package com.dalrera.android.services.common.api.data

/**
 * Why a data call failed: an error of the app's own rules, an error answered by a web service,
 * no network, or an HTTP status without a readable body. [exception] keeps the cause when there is one.
 */
sealed class DataError<out E>(open val exception: Throwable?) {

    data class AppError<out E>(val appError: E, override val exception: Throwable? = null) : DataError<E>(exception)

    data class WsError<out E>(val wsError: E, override val exception: Throwable? = null) : DataError<E>(exception)

    data class NetworkError(override val exception: Throwable? = null) : DataError<Nothing>(exception)

    data class HttpError(val httpCode: Int, override val exception: Throwable? = null) : DataError<Nothing>(exception)
}
