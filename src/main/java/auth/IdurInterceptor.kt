/*
 * Appends an idur query parameter to each request's URL, next to any existing one, and forwards
 * the rebuilt request. A null idur adds the bare name.
 */
package auth

import okhttp3.Interceptor
import okhttp3.Response

class IdurInterceptor(private val idur: String?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val newHttpUrl = originalRequest.url.newBuilder().addQueryParameter("idur", this@IdurInterceptor.idur).build()
        val newRequest =  originalRequest.newBuilder().url(newHttpUrl)
        return chain.proceed(newRequest.build())
    }
}
