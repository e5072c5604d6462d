/*
 * Base class for Retrofit API clients that share one OkHttp setup, with every piece built lazily
 * in a chain. First access to retrofit builds retrofitBuilder. That builds httpClient, which takes
 * httpClientBuilder and adds the optional network's socket factory, the shared HTTP setup and an
 * auth interceptor. Subclasses may override the builder or the client. Converter factories must be
 * added before retrofit is first built, because the lazy value is cached and later additions only
 * change the builder.
 */
package app.network2

import android.net.Network
import interceptor.AuthInterceptor
import app.http.HttpClientSetup
import app.resources.ServiceLocator
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.slf4j.LoggerFactory
import retrofit2.Converter
import retrofit2.Retrofit

abstract class BaseApiClient(
    config: TimeWindow,
    val injector: ServiceLocator,
    network: Network?
) {
    /**
     * Timeouts are in seconds: startTime sets connect and endTime sets read, and redirects follow
     * isExpired. With ServiceConfig (2, 10, false), that gives a 2 s connect, a 10 s read and no
     * redirects.
     */
    protected open val httpClientBuilder: OkHttpClient.Builder by lazy { createHttpClientBuilder(config) }

    private val loggingInterceptor: HttpLoggingInterceptor by lazy { createLoggingInterceptor() }

    /**
     * Building mutates httpClientBuilder, and once the client exists, later builder changes do not
     * reach it.
     */
    protected open val httpClient: OkHttpClient by lazy { buildClient(network, this) }
    protected val retrofitBuilder: Retrofit.Builder by lazy { createRetrofitBuilder(config, this) }
    private val retrofit: Retrofit by lazy { buildRetrofit(this) }

    protected fun addConverterFactory(mConverterFactory: Converter.Factory) {
        retrofitBuilder.addConverterFactory(mConverterFactory)
    }

    private fun createHttpClientBuilder(config: TimeWindow): OkHttpClient.Builder {
        return OkHttpClient()
            .newBuilder()
            .connectTimeout(config.startTime, TimeUnit.SECONDS)
            .readTimeout(config.endTime, TimeUnit.SECONDS)
            .followRedirects(config.isExpired)
    }

    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
    }

    private fun buildClient(network: Network?, apiClient: BaseApiClient): OkHttpClient {
        // Binding the socket factory routes this client's sockets through the given network. With
        // a null network, the default factory is kept.
        network?.let { apiClient.httpClientBuilder.socketFactory(it.socketFactory) }
        HttpClientSetup.configure(apiClient.httpClientBuilder)
        apiClient.httpClientBuilder.addInterceptor(
            AuthInterceptor(apiClient.injector.getAppContext(), "SampleAccountApp")
        )
        return apiClient.httpClientBuilder.build()
    }

    private fun createRetrofitBuilder(config: TimeWindow, apiClient: BaseApiClient): Retrofit.Builder {
        return Retrofit.Builder()
            .baseUrl(config.label)
            .client(apiClient.httpClient)
    }

    private fun buildRetrofit(apiClient: BaseApiClient): Retrofit {
        return apiClient.retrofitBuilder.build()
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(BaseApiClient::class.java)
    }
}
