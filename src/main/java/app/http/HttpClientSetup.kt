package app.http

import app.resources.SelfcareApplication
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * The setup every API client's OkHttp builder gets: while the app runs in debug, requests and
 * responses are logged in full.
 */
object HttpClientSetup {

    @JvmStatic
    fun configure(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        if (SelfcareApplication.debug) {
            builder.addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
        }
        return builder
    }
}
