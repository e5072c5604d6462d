package wsresult

import analytics.AnalyticsEvent
import authmodel.AuthOtpError
import com.dalrera.android.services.authent.ws.asc.AscErrorType
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.WsResult
import model.WsAuthError
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

/**
 * Turns a sign-in call that the server answered with a failure status into the error its body
 * names: the "code" and "message" of the body, or of the first object in it that has a code. A
 * body that names no code, or that is not JSON, leaves the HTTP error as it was.
 */
object WsResultMapper {

    private const val KV_ERROR_CODE = "error_code"

    /**
     * An ASC call's failure: the ASC error its body names (BAD_LOGIN, or OTHER for any other
     * code), whose code is also kept on the call's analytics [event].
     */
    fun map(
        result: WsResult.FailureWithResult<*, *>,
        event: AnalyticsEvent
    ): DataResult.Failure<DataError<WsAuthError>> {
        val httpError = result.error as DataError<*>
        val body = try {
            (result.result as? Response<*>)?.errorBody()?.string()
        } catch (e: Exception) {
            null
        }
        val error = body?.let { readError(it) } as? AuthOtpError.DataErrorWithCode
        if (error == null) {
            return DataResult.Failure(DataError.HttpError((result.result as? Response<*>)?.code() ?: 0, httpError.exception))
        }
        event.addToKvStore(KV_ERROR_CODE, error.errorCode)
        val type = if (error.errorCode == AscErrorType.BAD_LOGIN.name) AscErrorType.BAD_LOGIN else AscErrorType.OTHER
        return DataResult.Failure(DataError.WsError(WsAuthError(type, error.errorMessage), httpError.exception))
    }

    fun mapFailureWithResult(
        result: WsResult.FailureWithResult<Response<*>, DataError<Nothing>>
    ): DataResult.Failure<DataError<AuthOtpError>> {
        val body = try {
            result.result.errorBody()?.string()
        } catch (e: Exception) {
            null
        }
        val error = body?.let { readError(it) }
            ?: return DataResult.Failure(result.error)
        return DataResult.Failure(DataError.WsError(error, result.error.exception))
    }

    private fun readError(body: String): AuthOtpError? {
        val json = try {
            JSONObject(body)
        } catch (e: JSONException) {
            return null
        }
        return findError(json)
    }

    private fun findError(json: JSONObject): AuthOtpError? {
        if (json.has("code")) {
            return AuthOtpError.DataErrorWithCode(json.optString("code"), json.optString("message").ifEmpty { null })
        }
        for (key in json.keys()) {
            val child = json.optJSONObject(key) ?: continue
            findError(child)?.let { return it }
        }
        return null
    }
}
