package privacy.remote

import com.dalrera.android.services.privacy.model.PrivacyDataResponse
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The privacy web service's calls, as [PrivacyRepository] makes them: the consents asked for a
 * user on a parcours, and the user's answers. The user's token goes in the Authorization header.
 */
internal interface PrivacyService {

    @GET("privacy/parcours/{userId}")
    suspend fun updateParcours(
        @Header("Authorization") token: String,
        @Path("userId") userId: String,
        @Query("source") source: String,
        @Query("parcours") parcours: String?
    ): Response<PrivacyDataResponse>

    @POST("privacy/consents/{userId}")
    suspend fun submitAnswers(
        @Header("Authorization") token: String,
        @Path("userId") userId: String,
        @Query("source") source: String,
        @Body body: RequestBody
    ): Response<Unit>
}
