package app.attest2

import app.attest.model.AttestRequest
import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The attestation web service: it verifies a Play Integrity token and answers with the app's
 * own attestation (a JWT) in value.
 */
interface AttestApi {

    @POST("attest/google/v2")
    suspend fun attest(
        @Header("Authorization") authorization: String,
        @Query("cloudProjectNumber") cloudProjectNumber: Long?,
        @Query("appId") appId: String,
        @Body request: AttestRequest,
    ): Response<AttestResponse>

    data class AttestResponse(
        @SerializedName("code") val code: String?,
        @SerializedName("value") val value: String?,
    )
}
