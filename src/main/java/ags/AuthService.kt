package ags

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The AGS web service (XML-RPC over POST): the request body is written by [AgsConverterFactory]
 * and the answer parsed into an [AuthResponseBody]. The caller's user id goes in a header.
 */
interface AuthService {

    @POST
    suspend fun fetchRequest(
        @Url path: String,
        @Header("userId") userId: String,
        @Body body: AgsRequestBody
    ): Response<AuthResponseBody>
}
