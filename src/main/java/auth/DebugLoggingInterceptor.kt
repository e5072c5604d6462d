package auth

import android.content.pm.ApplicationInfo
import app.resources.SelfcareApplication
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * The first interceptor of every web-service client (HttpClientFactory): while the application
 * runs in debug (the debug setting, or a debuggable build), each request and its response are logged in full; otherwise the call passes on
 * unchanged.
 */
class DebugLoggingInterceptor(private val app: SelfcareApplication) : Interceptor {

    private val logging = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }

    override fun intercept(chain: Interceptor.Chain): Response =
        if (SelfcareApplication.debug || (app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) logging.intercept(chain) else chain.proceed(chain.request())
}
