/*
 * Declares the Retrofit calls to the account-security service: login check, listing of reset
 * media, OTP generation and validation, password reset, password change and password rules. Every
 * call is a suspend function returning a Retrofit Response, so an HTTP error status does not throw
 * and callers read the status code and body themselves. Reset, lookup and rules calls send an
 * optional Authorization header, password changes send a CAS token header instead, and
 * getPasswordRulesV2 sends both. Only getMediaForResetPasswordV2, resetPasswordV2 and verifyLogin
 * accept a null idAppelant, in which case Retrofit leaves that query parameter out.
 */
package com.dalrera.android.services.authent.ws.asc

import kotlin.Unit
import otpmediasrequest.GetOTPMediasRequestWsModel
import otp.media.GetOTPMediasResponseWsModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Method suffixes do not follow the path versions: changePassword targets 2.5 and changePasswordV2
 * targets 2.0, while getPasswordRulesV2 uses the web 2.0 rules path rather than the smartphone
 * one. Paths beginning with "/" resolve from the host root and drop any path in the base URL,
 * whereas the three paths without it resolve relative to that base URL.
 * getMediasForOTPToResetPassword sends GetOTPMediasRequestWsModel.DEFAULT when a caller omits the
 * body, and the reset and change calls return Response<Unit>, so only their status carries the
 * outcome.
 */
internal interface AscWebService {

    /**
     * Recuperation des médias disponible pour la réinitialisation du mot de passe
     */
    @GET("/securite-compte-mid/mot-de-passe/smartphones/2.0/medias/{login}")
    suspend fun getMediaForResetPasswordV2(
        @Header(BASIC_AUTH) authorization: String?,
        @Path(value = "login") login: String,
        @Query("idAppelant") idAppelant: String?
    ): Response<AscMediaForResetPasswordV2ResponseWsModel>

    /**
     * Recuperation des médias disponible pour l'OTP réinitialisation du mot de passe
     */
    @POST("/securite-compte-mid/mot-de-passe/smartphones/3.0/otp-reinitialisation/medias/{login}")
    suspend fun getMediasForOTPToResetPassword(
        @Header(BASIC_AUTH) authorization: String?,
        @Path(value = "login") login: String,
        @Query("idAppelant") idAppelant: String,
        @Body body: GetOTPMediasRequestWsModel = GetOTPMediasRequestWsModel.DEFAULT): Response<GetOTPMediasResponseWsModel>


    /**
     * Génération d'un code OTP de réinitialisation du mot de passe
     */
    @PUT("/securite-compte-mid/mot-de-passe/smartphones/3.0/otp-reinitialisation/generation/{login}")
    suspend fun generateOTPToResetPassword(
        @Header(BASIC_AUTH) authorization: String?,
        @Path(value = "login") login: String,
        @Query("idAppelant") idAppelant: String,
        @Body body: GenerateOTPToResetPasswordRequestWsModel
    ): Response<GenerateOTPToResetPasswordResponseWsModel>

    /**
     * Validation du code OTP de réinitialisation du mot de passe
     */
    @PUT("/securite-compte-mid/mot-de-passe/smartphones/3.0/otp-reinitialisation/validation/{login}")
    suspend fun validateOtpToResetPassword(
        @Header(BASIC_AUTH) authorization: String?,
        @Path(value = "login") login: String,
        @Query("idAppelant") idAppelant: String,
        @Body body: ValidateOTPToResetPasswordRequestWsModel
    ): Response<ValidateOTPToResetPasswordResponseWsModel>

    /**
     * Réinitialisation du mot de passe pour un login
     */
    @PUT("/securite-compte-mid/mot-de-passe/smartphones/3.0/reinitialisation/{login}")
    suspend fun resetPassword(
        @Header(BASIC_AUTH) authorization: String?,
        @Path(value = "login") login: String,
        @Query("idAppelant") idAppelant: String,
        @Body body: ResetPasswordRequestWsModel
    ): Response<Unit>

    /**
     * Réinitialisation du mot de passe
     */
    @PUT("/securite-compte-mid/mot-de-passe/smartphones/2.0/reinitialisation")
    suspend fun resetPasswordV2(
        @Header(BASIC_AUTH) authorization: String?,
        @Query("idAppelant") idAppelant: String?,
        @Body body: ResetPasswordV2RequestWsModel
    ): Response<Unit>

    /**
     * Verification de la validité du login
     */
    @GET("/securite-compte-mid/login/smartphones/2.0/verification/{login}")
    suspend fun verifyLogin(
        @Header(BASIC_AUTH) authorization: String?,
        @Path("login") login: String,
        @Query("idAppelant") idAppelant: String?
    ): Response<VerifyLoginResponseWsModel>


    /**
     * Changement du mot de passe
     */
    @PUT("securite-compte-mid/mot-de-passe/smartphones/2.5/modification")
    suspend fun changePassword(@Header(value = HEADER_CAS) casAuthenticationToken: String,
                               @Query("idAppelant") idAppelant: String,
                               @Body body: ChangePasswordRequestWsModel): Response<Unit>

    /**
     * Changement du mot de passe
     */
    @PUT("securite-compte-mid/mot-de-passe/smartphones/2.0/modification")
    suspend fun changePasswordV2(@Header(value = HEADER_CAS) casAuthenticationToken:String,
                               @Query("idAppelant") idAppelant: String,
                               @Body body: ChangePasswordRequestWsModel): Response<Unit>

    /**
     * Demande des regles de validation
     */
    @GET("/securite-compte-mid/mot-de-passe/smartphones/2.5/regles")
    suspend fun getPasswordRules(@Header(BASIC_AUTH) authorization: String?,
                                 @Query("idAppelant") idAppelant: String): Response<GetPasswordRulesResponseWsModel>

    /**
     * Demande des regles de validation
     */
    @GET("securite-compte-mid/mot-de-passe/web/2.0/regles")
    suspend fun getPasswordRulesV2(@Header(BASIC_AUTH) authorization: String?,
                                 @Header(HEADER_CAS) casAuthenticationToken: String,
                                 @Query("idAppelant") idAppelant: String): Response<PasswordRulesV2ResponseWsModel>


    /**
     * Header names must be compile-time constants because they are used as annotation arguments.
     */
    companion object {
        // The caller builds the whole header value; a null value makes Retrofit omit the header.
        private const val BASIC_AUTH = "Authorization"
        // Sent under this exact lowercase name, which HTTP matches case-insensitively; the
        // parameters that use it are non-null, so it is always sent.
        private const val HEADER_CAS = "casauthenticationtoken"
    }
}
