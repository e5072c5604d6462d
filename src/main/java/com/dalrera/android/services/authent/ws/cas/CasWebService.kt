/*
 * Declares the Retrofit endpoints of the CAS sign-in service as suspend functions, each returning
 * the raw Response so the caller reads the HTTP status and body itself. The two token calls share
 * one path and differ in the headers and query they send and the model the body is read into. The
 * V4 token answer can hold either a token or an OTP challenge. The generation and validation calls
 * are POSTs under that same createToken path. Every call takes the CAS version as a path segment,
 * except the profile fetch, which has a fixed path and is authorised by the CAS token header
 * instead.
 */
package com.dalrera.android.services.authent.ws.cas

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The CAS sign-in web service: token creation, the user's profile, and the OTP generation and
 * validation of a login.
 */
internal interface CasWebService {

    companion object {
        const val BASIC_AUTH = "Authorization"
        const val HEADER_ACCEPT = "Accept: application/json; charset=utf-8"
        private const val HEADER_CAS = "casauthenticationtoken"
        const val HEADER_CONTENT_TYPE = "Content-Type: application/json"
        const val HEADER_FINGERPRINT = "fingerprint"
        const val HEADER_NO_CACHE = "Cache-Control: no-cache"
        const val HEADER_SECRET = "secret"
        /**
         * Retrofit writes the Boolean argument given under this name as its text, and leaves the
         * header out when the argument is null.
         */
        const val HEADER_WHITE_LABEL = "mb"
    }

    /**
     * The duration query parameter is a non-null Long, so it is always sent; the nullable headers
     * are omitted when null.
     */
    @GET("cas/services/rest/{casVersion}/createToken.json")
    @Headers(HEADER_CONTENT_TYPE, HEADER_ACCEPT, HEADER_NO_CACHE)
    suspend fun createToken(
        @Header(BASIC_AUTH) casBasicAuth: String?,
        @Header(HEADER_SECRET) secret: String?,
        @Header(HEADER_FINGERPRINT) fingerprint: String?,
        @Header(HEADER_WHITE_LABEL) isMobileCASVip: Boolean?,
        @Path("casVersion") wsVersion: String?,
        @Query("duration") sessionTimeout: Long
    ): Response<CreateTokenResponse>

    /**
     * Same path as createToken but without the "mb" header; it adds the brand and mode queries,
     * and its body is read as the V4 model, which can carry either a token or an OTP challenge.
     */
    @GET("cas/services/rest/{casVersion}/createToken.json")
    @Headers(HEADER_CONTENT_TYPE, HEADER_ACCEPT, HEADER_NO_CACHE)
    suspend fun createTokenV4(
        @Header(BASIC_AUTH) casBasicAuth: String?,
        @Header(HEADER_SECRET) secret: String?,
        @Header(HEADER_FINGERPRINT) fingerprint: String?,
        @Path("casVersion") wsVersion: String?,
        @Query("duration") sessionTimeout: Long,
        @Query("marque") appID: String?,
        @Query("mode") mode: String?
    ): Response<CreateTokenV4WsModel>

    /**
     * The version segment is fixed in the path, not taken from a casVersion argument.
     */
    @GET("webservices/userprofile/rest/AccountManagerAndroid/14")
    @Headers(HEADER_CONTENT_TYPE, HEADER_ACCEPT, HEADER_NO_CACHE)
    suspend fun fetchUserProfile(
        @Header(HEADER_CAS) apiKey: String?
    ): Response<WsUpsLightResponse>

    /**
     * The request model is sent as the JSON body; the answer may say where the code was sent.
     */
    @POST("cas/services/rest/{casVersion}/createToken/otp/generation")
    @Headers(HEADER_CONTENT_TYPE, HEADER_ACCEPT, HEADER_NO_CACHE)
    suspend fun generateOtpToLogin(
        @Header(HEADER_SECRET) casAppValue: String?,
        @Header(HEADER_FINGERPRINT) fingerprint: String?,
        @Path("casVersion") version: String?,
        @Body generateOtpToLoginRequestWsModel: GenerateOtpToLoginRequestWsModel
    ): Response<GenerateOtpToLoginWsModel>

    /**
     * Uses the same secret, fingerprint and version arguments as generation, with the validation
     * body.
     */
    @POST("cas/services/rest/{casVersion}/createToken/otp/validation")
    @Headers(HEADER_CONTENT_TYPE, HEADER_ACCEPT, HEADER_NO_CACHE)
    suspend fun validateOtpToLogin(
        @Header(HEADER_SECRET) casAppValue: String?,
        @Header(HEADER_FINGERPRINT) fingerprint: String?,
        @Path("casVersion") version: String?,
        @Body validateOtpToLoginRequestWsModel: ValidateOtpToLoginRequestWsModel
    ): Response<ValidateOtpToLoginWsModel>
}
