package analytics

import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.WsResult
import kotlinx.coroutines.CancellationException
import retrofit2.Response

/**
 * Runs one web-service call under its report: the report's duration ends when the call does, and
 * the outcome comes back as a [WsResult] (the response when its status is a success, the response
 * with an HTTP error otherwise, or only the error when no answer came).
 */
object AnalyticsCall {

    suspend fun <T> execute(
        call: suspend () -> Response<T>,
        methodParameters: AnalyticsEvent
    ): WsResult<Response<T>> {
        return try {
            val response = call()
            methodParameters.stop()
            if (response.isSuccessful) {
                WsResult.Success(response)
            } else {
                methodParameters.addToKvStore("http_code", response.code())
                WsResult.FailureWithResult(response, DataError.HttpError(response.code()))
            }
        } catch (e: CancellationException) {
            methodParameters.stop()
            throw e
        } catch (e: Exception) {
            methodParameters.stop()
            WsResult.Failure(DataError.NetworkError(e))
        }
    }

    /** The same as [execute], under the name other callers use. */
    suspend fun <T> send(
        call: suspend () -> Response<T>,
        analyticsEvent: AnalyticsEvent
    ): WsResult<Response<T>> = execute(call, analyticsEvent)

    /**
     * Adds what the failed call's error says to its event: the HTTP status, the web service's or
     * the app's error, and the exception behind it.
     */
    fun addErrorDetails(builder: Event.Builder, dataError: DataError<*>, report: AnalyticsEvent) {
        when (dataError) {
            is DataError.HttpError -> builder.valueError(dataError.httpCode, dataError.exception?.message)
            is DataError.WsError<*> -> builder.addErrorToKvStore(dataError.wsError?.toString())
            is DataError.AppError<*> -> builder.addErrorToKvStore(dataError.appError?.toString())
            is DataError.NetworkError -> builder.value(report.type)
        }
        builder.addToKvStore(dataError.exception)
    }
}
