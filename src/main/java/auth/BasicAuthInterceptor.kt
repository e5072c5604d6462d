package auth

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds HTTP basic authentication with the given login and password to every request.
 */
class BasicAuthInterceptor(login: String, password: String) : Interceptor {

    private val credentials: String = Credentials.basic(login, password)

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request().newBuilder().header("Authorization", credentials).build())
    }
}
