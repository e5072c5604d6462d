/*
 * Sends a Google attestation token to the attest web service and turns the reply into a DataResult
 * holding either a string value or a DataError. The Retrofit client, the API proxy and the host
 * label are each built lazily on first use. The host label comes from the Retrofit base URL, so
 * reading it first builds Retrofit. attestGoogle runs on the IO context and times the call through
 * AnalyticsCall under an event named after the host. It maps each WsResult case to a success or a
 * failure and reports the event and the result to the callback listener before returning.
 */
package app.attest2

import android.text.TextUtils
import analytics.AnalyticsCall
import analytics.AnalyticsEvent
import app.attest.AttestServiceConfig
import app.attest.api.TokenCallback
import app.attest.model.AttestRequest
import app.attest.model.ErrorBody
import app.config5.AppConfig
import app.init.SecurityToken
import attest.AttestError
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.WsResult
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Credentials
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AttestRepository(
  private val dalreraApplicationSettings: AppConfig,
  private val securityToken: SecurityToken,
  private val config: AttestServiceConfig,
  private val callback: TokenCallback,
  private val dispatcherIO: CoroutineContext = Dispatchers.IO
) {
  companion object {
    private val log = org.slf4j.LoggerFactory.getLogger(AttestRepository::class.java)

    // Qualification hosts ("qlf-" prefix) get a "_qlf" suffix.
    private fun buildSunName(host: String): String {
      // A host such as "qlf-x" yields "sun_qlf"; any other host yields "sun".
      return "sun" + if (host.startsWith("qlf-")) "_qlf" else ""
    }
  }

  /**
   * Nothing is built until first use; apiLazy needs retrofit, and hostLazy needs retrofit's base
   * URL.
   */
  private val retrofitLazy = lazy { buildRetrofit() }
  private val apiLazy = lazy { retrofit.create(AttestApi::class.java) }
  private val hostLazy = lazy { extractHost() }

  private val host: String get() = hostLazy.value
  private val retrofit: Retrofit get() = retrofitLazy.value
  private val api: AttestApi get() = apiLazy.value

  private fun extractHost(): String {
    return buildSunName(retrofit.baseUrl().host)
  }

  private fun buildRetrofit(): Retrofit {
    val retrofitBuilder = Retrofit.Builder()
      .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
      .baseUrl(dalreraApplicationSettings.setupDataService.getBaseUrl())

    // Starts from the callback's client when it has one, so that client's settings carry over;
    // otherwise it uses a plain OkHttp builder.
    val clientBuilder = callback.client?.newBuilder() ?: OkHttpClient.Builder()

    return retrofitBuilder
      .client(clientBuilder.build())
      .build()
  }

  suspend fun attestGoogle(googleToken: String?): DataResult<String, DataError<*>> {
    return withContext(dispatcherIO) {
      // On a qualification host the event name becomes "sun_qlf_sfr_attest_google_v2".
      val analyticsEvent = AnalyticsEvent("${host}_sfr_attest_google_v2")

      val request = AttestRequest(
        appId = config.appId,
        cloudProjectNumber = config.cloudProjectNumber,
        token = googleToken,
      )

      val result = AnalyticsCall.execute({
        // The basic auth header comes from the security token; the project number and app id are
        // passed as call arguments and also inside the request body.
        api.attest(
          Credentials.basic(securityToken.login, securityToken.password),
          config.cloudProjectNumber,
          config.appId,
          request
        )
      }, analyticsEvent)

      val dataResult = when (result) {
        is WsResult.Success -> {
          // The reply code, when present, is recorded on the event whether or not a value came
          // back.
          result.result.body()?.code?.let {
            analyticsEvent.addToKvStore("code", it)
          }

          // A non-empty value is a success; an empty value gives "no_valid_data", and a missing
          // body or value gives "empty_body".
          result.result.body()?.value?.let {
            if (!TextUtils.isEmpty(it)) {
              DataResult.Success(it)
            } else {
              DataResult.Failure(DataError.AppError(AttestError("no_valid_data")))
            }
          } ?: DataResult.Failure(DataError.AppError(AttestError("empty_body")))
        }

        is WsResult.FailureWithResult -> {
          // If reading or parsing the error body throws, the result falls back to the transport
          // error carried by the result.
          try {
            result.result.errorBody()?.let {
              // string() consumes the body, so it is read once and the text is reused for both the
              // event detail and the parse.
              val response = it.string()
              analyticsEvent.putDetail("response", response)

              // Gson returns null for empty input, which leads to "wrong_json".
              val errorModel = Gson().fromJson(response, ErrorBody::class.java)

              errorModel?.let {
                DataResult.Failure(DataError.WsError(AttestError(it.error)))
              } ?: DataResult.Failure(DataError.WsError(AttestError("wrong_json")))
            } ?: DataResult.Failure(DataError.WsError(AttestError("empty_body")))
          } catch (e: Exception) {
            DataResult.Failure(result.error)
          }
        }

        is WsResult.Failure -> {
          DataResult.Failure(
            result.error,
          )
        }
      }

      // The listener is told of every outcome, failures included, before the result is returned.
      callback.listener.onResult(analyticsEvent, dataResult)

      dataResult
    }
  }
}
