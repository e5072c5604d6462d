/*
 * Attaches an auth token to each outgoing OkHttp request, as a header or as a query parameter
 * depending on givenAs. A coroutine started in init collects tokenEventBusListener.flow for as
 * long as it emits and stores each value in authToken. intercept reads that field on OkHttp's
 * thread. When it is null, intercept blocks for up to 10 seconds waiting for the first non-null
 * value from the flow, and if none comes it records a tracking event and fails the call with
 * IOException.
 */
package auth

import com.dalrera.android.services.common.api.data.Event
import analytics.EventTracker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.Interceptor
import okhttp3.Response
import tag.cache.TagCache
import java.io.IOException

class CasTokenInterceptor(private val tokenEventBusListener: TagCache,
                          private val givenAs: HeaderMode = HeaderMode.HEADER,
                          private val statManager : EventTracker,
                          dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : Interceptor {

    @Volatile
    private var authToken: String? = null

    init {
        // The scope is created and not kept, so nothing in this class cancels the collection.
        CoroutineScope(dispatcher).launch {
            tokenEventBusListener.flow.collect {
                setAuthToken(it)
            }
        }
    }

    fun setAuthToken(newAuthToken: String?) {
        authToken = newAuthToken
    }

    private fun proceedWithToken(chain: Interceptor.Chain, token: String): Response {
        val request = chain.request()
        return when (givenAs) {
            HeaderMode.HEADER -> {
                chain.proceed(request.newBuilder().header("casauthenticationtoken", token).build())
            }

            HeaderMode.HEADER_FOR_SUN -> {
                chain.proceed(request.newBuilder().header("sun-cas-token", token).build())
            }

            HeaderMode.PARAMETER_FOR_DTPV -> {
                val modifiedUrl = request.url.newBuilder()
                    .addQueryParameter("token", token)
                    .build()
                chain.proceed(request.newBuilder().url(modifiedUrl).build())
            }
        }
    }
    override fun intercept(chain: Interceptor.Chain): Response {

        authToken?.let {
            val response = proceedWithToken(chain, it)
            if (response != null) {
                return response
            }
        }

        // Blocks the calling OkHttp thread. The try yields the first non-null token, or null on
        // timeout, and null skips the let below.
        runBlocking {
            try {
                withTimeout(10000) { // Attends à un maximum de 10 secondes
                    tokenEventBusListener.flow
                        .filterNotNull()
                        .first()
                }
            } catch (e: TimeoutCancellationException) {
                null
            }
        }?.let {
            val response = proceedWithToken(chain, it)
            if (response != null) {
                return response
            }
        }

        // Reached when neither the cached token nor the wait produced one. The event's value
        // "null" records that outcome before the request fails.
        statManager.applyTo(Event.newBuilder()
            .type("cas_token")
            .key("cas_interceptor")
            .value("null")
        )
        throw IOException("Failed to authenticate the request")
    }

    companion object {
        private val LOGGER =
            org.slf4j.LoggerFactory.getLogger(CasTokenInterceptor::class.java)
    }
}
