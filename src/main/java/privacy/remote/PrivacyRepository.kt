/*
 * Sends a user's privacy parcours choice and consent answers to a remote service through Retrofit,
 * running each call on the injected IO dispatcher. Each public call creates an analytics event,
 * checks that the session has a user id and that a token can be fetched, and then runs the request
 * through callService, which turns the response or any thrown exception into a DataResult. Every
 * result, including local validation failures, is passed with its event to the dependencies' data
 * store before it is returned. The Retrofit instance, the service and both event names are built
 * lazily on first use from the setup data and context strings, so setup must be available before
 * the first call.
 */
package privacy.remote

import analytics.AnalyticsEvent
import analytics.AnalyticsCall
import android.content.Context
import android.text.TextUtils
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.WsResult
import privacy.PrivacyConfig
import privacy.StringResources
import privacy.api.PrivacyDependencies
import com.dalrera.android.services.privacy.model.PrivacyDataAnswer
import com.dalrera.android.services.privacy.model.PrivacyDataResponse
import com.dalrera.android.services.privacy.model.PrivacyError
import privacy.model.PrivacyErrorResponseWsModel
import com.dalrera.android.services.privacy.model.PrivacyParcours
import com.dalrera.android.services.privacy.model.PrivacySession
import com.google.gson.Gson
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import setup.ServicesSetupDataService

/**
 * The repo to handle api calls
 */
class PrivacyRepository(
    private val context: Context,
    private val config: PrivacyConfig,
    private val callback: PrivacyDependencies,
    private val servicesSetupDataService: ServicesSetupDataService,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) {

    companion object {
        private val LOG = org.slf4j.LoggerFactory.getLogger(PrivacyRepository::class.java)
        /**
         * Used both as the media type of the answers request body and as the expected prefix of an
         * error response's Content-Type header.
         */
        private const val JSON_MEDIA_TYPE = "application/json"
    }

    // region Retrofit service

    private val retrofitLazy = lazy {
        buildRetrofit()
    }

    /**
     * The first getService call also builds the Retrofit instance through retrofitLazy, so base
     * URL and client are read only once.
     */
    private val serviceLazy = lazy {
        createService()
    }

    /**
     * Holds the event name for parcours updates; once read, later changes to the setup's
     * eventSuffix are not picked up.
     */
    private val tokenHeaderLazy = lazy {
        buildTokenHeader()
    }

    private val endpointLazy = lazy {
        buildEndpoint()
    }

    private fun getService() = serviceLazy.value

    private fun getRetrofit() = retrofitLazy.value

    private fun getTokenHeader() = tokenHeaderLazy.value

    /**
     * Returns the event name used for answer submission, read from endpointLazy.
     */
    private fun getEndpoint() = getEndpointValue()

    private fun getEndpointValue() = endpointLazy.value

    private fun createService(): PrivacyService {
        return getRetrofit().create(PrivacyService::class.java)
    }

    /**
     * EnumConverterFactory is added before Gson so that enum parameters are turned into strings by
     * it; for any other type it returns null, and Retrofit moves on to the next factory.
     */
    private fun buildRetrofit(): Retrofit {
        return Retrofit.Builder()
            .addConverterFactory(EnumConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(servicesSetupDataService.setup.baseUrl)
            .client(callback.httpClient)
            .build()
    }

    /**
     * The string resource and the suffix are joined with no separator, so resource "A" and suffix
     * "B" give "AB".
     */
    private fun buildTokenHeader(): String {
        return context.getString(StringResources.privacy_update_parcours_event) + servicesSetupDataService.setup.eventSuffix
    }

    private fun buildEndpoint(): String {
        return context.getString(StringResources.privacy_submit_answers_event) + servicesSetupDataService.setup.eventSuffix
    }

    // endregion

    /**
     * Name of the event reported when updating the parcours
     */
    fun getAuthHeader() = getTokenHeader()

    // region APIs calls

    private suspend fun <T : Any> callService(
        event: AnalyticsEvent,
        contentType: String?,
        call: suspend () -> Response<T>
    ): DataResult<T, DataError<*>> {

        // Any exception here, including one thrown by the call itself, skips the mapping below and
        // ends in the generic "other_error" failure.
        try {

            val result = AnalyticsCall.execute(call, event)

            return when (result) {

                is WsResult.Success -> {
                    // A successful status with no body is still reported as a failure, so callers
                    // never receive a null success value.
                    val body = result.result.body()
                    if (body != null) {
                        DataResult.Success(body)
                    } else {
                        DataResult.Failure(DataError.WsError(PrivacyError.DefaultError("empty_body")))
                    }
                }

                is WsResult.FailureWithResult -> {
                    // The error body is parsed with Gson; only code "error.incompatible_user" gets
                    // its own error type, and a parse failure or a missing inner model falls back
                    // to an HttpError carrying the status code.
                    result.result.errorBody()?.let { errorBody ->
                        try {
                            val error =
                                Gson().fromJson(errorBody.charStream(), PrivacyErrorResponseWsModel::class.java)

                            if (error != null && error.privacyErrorWsModel != null) {
                                val message = error.privacyErrorWsModel?.message
                                event.addToKvStore("message", message)

                                val privacyError = when (error.privacyErrorWsModel?.code) {
                                    "error.incompatible_user" -> PrivacyError.IncompatibleUserError(error.privacyErrorWsModel?.code, message)
                                    else -> PrivacyError.DefaultError(error.privacyErrorWsModel?.code, message)
                                }

                                DataResult.Failure(DataError.WsError(privacyError))

                            } else {
                                DataResult.Failure(DataError.HttpError(result.result.code()))
                            }
                        } catch (ex: Exception) {
                            DataResult.Failure(DataError.HttpError(result.result.code()))
                        }
                    } ?: run {
                        // Without an error body, a Content-Type header that does not start with
                        // the expected type gives "wrong_content_type"; if the header is absent
                        // the comparison yields null rather than false, so a 500 with no header
                        // becomes HttpError(500).
                        if (contentType != null &&
                            result.result.headers().get("Content-Type")?.startsWith(contentType) == false) {
                            DataResult.Failure(DataError.WsError(PrivacyError.DefaultError("wrong_content_type")))
                        } else {
                            DataResult.Failure(DataError.HttpError(result.result.code()))
                        }
                    }
                }

                is WsResult.Failure -> DataResult.Failure(result.error)
            }
        } catch (e: Exception) {
            // The formatted stack is stored on the event so the report made by the caller carries
            // it.
            event.addToKvStore("stack", Event.Builder.formatExceptionForInfoStat(e))
        }

        return DataResult.Failure(DataError.WsError(PrivacyError.DefaultError("other_error")))
    }

    // endregion

    // region updateParcours

    /**
     * Sends the selected parcours for the session's user.
     */
    suspend fun updateParcours(session: PrivacySession, source: String, parcours: PrivacyParcours?): DataResult<PrivacyDataResponse, DataError<*>> = withContext(
    dispatcherIO) {

        val event = AnalyticsEvent(getAuthHeader())
        event.addToKvStore(context.getString(StringResources.privacy_parcours_key), parcours?.name)

        val userId = session.identifiant
        val token = callback.fetchSession(session)

        // The user id is checked before the token, and either check failing skips the network
        // call; TextUtils.isEmpty treats null as empty, so the later non-null assertions cannot
        // fail.
        val result = when {
            TextUtils.isEmpty(userId) -> DataResult.Failure(DataError.AppError(PrivacyError.DefaultError("bad_request", "no_userid")))
            TextUtils.isEmpty(token) -> DataResult.Failure(DataError.AppError(PrivacyError.DefaultError("bad_request", "empty_token")))
            else -> callService(event, contentType = JSON_MEDIA_TYPE) {
                getService().updateParcours(
                    token!!,
                    userId!!,
                    source,
                    parcours?.name
                )
            }
        }

        // Reached on every path, so validation failures are reported just like network results.
        callback.dataStore.onReportResult(event, result)

        return@withContext result
    }

    // endregion

    // region submit answers

    suspend fun submitAnswers(session: PrivacySession, source: String, answers: PrivacyDataAnswer): DataResult<Any, DataError<*>> = withContext(
    dispatcherIO) {

        val event = AnalyticsEvent(getEndpoint())

        val userId = session.identifiant
        val token = callback.fetchSession(session)

        // Each early return reports its own result here, because the shared report at the end is
        // never reached.
        if(TextUtils.isEmpty(userId)) {
            val result = DataResult.Failure(DataError.AppError(PrivacyError.DefaultError("bad_request", "no_userid")))
            callback.dataStore.onReportResult(event, result)
            return@withContext result
        }
        if(TextUtils.isEmpty(token)) {
            val result = DataResult.Failure(DataError.AppError(PrivacyError.DefaultError("bad_request", "empty_token")))
            callback.dataStore.onReportResult(event, result)
            return@withContext result
        }

        // Builds {"consents":[{"typeConsent":…,"value":…},…]}. If a JSONException occurs, the
        // "consents" key is never added and the body sent is "{}".
        @Suppress("MoveVariableDeclarationIntoWhen")
        val body = JSONObject().apply {
            // Create the JSON into one JSONObject
            val jsonArray = JSONArray()
            try {
                for (item in answers.privacyPurposeList) {
                    val jsonObject = JSONObject()
                    jsonObject.put("typeConsent", item.typeConsent)
                    jsonObject.put("value", item.newValue)
                    jsonArray.put(jsonObject)
                }

                put("consents", jsonArray)
            } catch (_: JSONException) {
                // do nothing
            }
        }.toString().toRequestBody(JSON_MEDIA_TYPE.toMediaTypeOrNull())

        val response = callService(event = event, contentType = JSON_MEDIA_TYPE) {
            getService().submitAnswers(
                token!!,
                userId!!,
                source,
                body
            )
        }

        // The response body is dropped, and a success is exposed as Unit; failures keep their
        // original error.
        val result = when(response) {
            is DataResult.Success -> DataResult.Success(Unit)
            is DataResult.Failure -> DataResult.Failure(response.error)
        }

        callback.dataStore.onReportResult(event, result)

        return@withContext result
    }

    // endregion


}
