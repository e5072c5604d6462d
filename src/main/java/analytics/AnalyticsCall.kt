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

    private const val KV_HTTP_CODE = "http_code"

    suspend fun <T> execute(
        call: suspend () -> Response<T>,
        methodParameters: AnalyticsEvent?
    ): WsResult<Response<T>, DataError<Nothing>> {
        return try {
            val response = call()
            if (response.isSuccessful) {
                WsResult.Success(response)
            } else {
                methodParameters?.addToKvStore(KV_HTTP_CODE, response.code())
                WsResult.FailureWithResult(response, DataError.HttpError(response.code()))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            WsResult.Failure(DataError.NetworkError(e))
        } finally {
            methodParameters?.stop()
        }
    }

    /**
     * Adds to an error tag what [dataError] tells: the HTTP status, the error the web service or the
     * app gave, and the exception behind it.
     */
    fun addErrorDetails(builder: Event.Builder, dataError: DataError<*>, report: AnalyticsEvent) {
        when (dataError) {
            is DataError.HttpError -> builder.addToKvStore(KV_HTTP_CODE, dataError.httpCode.toString())
            is DataError.WsError<*> -> builder.addErrorToKvStore(dataError.wsError?.toString())
            is DataError.AppError<*> -> builder.addErrorToKvStore(dataError.appError?.toString())
            is DataError.NetworkError -> Unit
        }
        builder.addToKvStore(dataError.exception)
        report.verboseKvStore.forEach { (key, value) -> builder.addVerboseToKvStore(key, value) }
    }
}
