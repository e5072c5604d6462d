/*
 * Declares Retrofit suspend endpoints that manage an account's rescue media, mobile and e-mail.
 * They generate a code for a modification or a verification, validate that code, list the media a
 * verification can use, and write the new media. Every call sends the CAS token as a header and
 * the caller id as the idAppelant query parameter, and each path exists once per medium. Calls
 * typed Response<Unit> yield only the HTTP status, while the generation and media calls return a
 * parsed body.
 */
package otp.wsmodel

import otp.media.GetOTPMediasResponseWsModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Retrofit endpoints of the account-security service for the rescue media (the recovery mobile
 * number and e-mail): OTP generation and validation for a modification or a verification, the
 * OTP media list, the media update. The paths are in the form of the account-security interface
 * AscWebService ("securite-compte-mid", the CAS token header, the caller id as "idAppelant").
 */
internal interface MitanixManager {

    /**
     * Generates a modification code for the mobile. It shares the otp-modification path family
     * with verifyPhoneOtp, which validates that code.
     */
    @PUT("securite-compte-mid/medias-secours/smartphones/1.0/otp-modification/generation/mobile")
    suspend fun sendModificationOtpPhone(@Header(HEADER_CAS) token: String, @Query("idAppelant") idAppelant: String,
                                         @Body body: GenerateOTPModificationRequestWsModel): Response<GenerateOTPModificationResponseWsModel>

    @PUT("securite-compte-mid/medias-secours/smartphones/1.0/otp-modification/generation/email")
    suspend fun sendModificationOtpEmail(@Header(HEADER_CAS) token: String, @Query("idAppelant") idAppelant: String,
                                         @Body body: GenerateOTPModificationRequestWsModel): Response<GenerateOTPModificationResponseWsModel>

    /**
     * Verification codes are generated here and validated under otp-verification/validation by
     * validatePhoneCode and validateEmailCode.
     */
    @PUT("securite-compte-mid/medias-secours/smartphones/1.0/otp-verification/generation/mobile")
    suspend fun sendVerificationOtpPhone(@Header(HEADER_CAS) token: String, @Query("idAppelant") idAppelant: String,
                                         @Body body: GenerateOTPVerificationRequestWsModel): Response<GenerateOTPVerificationResponseWsModel>

    @PUT("securite-compte-mid/medias-secours/smartphones/1.0/otp-verification/generation/email")
    suspend fun sendVerificationOtpEmail(@Header(HEADER_CAS) token: String, @Query("idAppelant") idAppelant: String,
                                         @Body body: GenerateOTPVerificationRequestWsModel): Response<GenerateOTPVerificationResponseWsModel>

    /**
     * A GET with no body that lists the media a verification code can go to: mobile here, email in
     * the next call.
     */
    @GET("securite-compte-mid/medias-secours/smartphones/1.0/otp-verification/medias/mobile")
    suspend fun getPhoneOtpMedias(@Header(HEADER_CAS) token: String, @Query("idAppelant") idAppelant: String): Response<GetOTPMediasResponseWsModel>

    @GET("securite-compte-mid/medias-secours/smartphones/1.0/otp-verification/medias/email")
    suspend fun getEmailOtpMedias(@Header(HEADER_CAS) token: String, @Query("idAppelant") idAppelant: String): Response<GetOTPMediasResponseWsModel>

    /**
     * Writes the new rescue mobile. Only the HTTP status comes back, so callers judge success from
     * the Response.
     */
    @PUT("securite-compte-mid/medias-secours/smartphones/1.0/modification/mobile")
    suspend fun updateRescuePhone(@Header(HEADER_CAS) token: String, @Query("idAppelant") idAppelant: String,
                                  @Body body: ModifyRescueMobileRequestWsModel): Response<Unit>

    @PUT("securite-compte-mid/medias-secours/smartphones/1.0/modification/email")
    suspend fun updateRescueEmail(@Header(HEADER_CAS) token: String, @Query("idAppelant") idAppelant: String,
                                  @Body body: ModifyRescueEmailRequestWsModel): Response<Unit>

    /**
     * Validates a code from the otp-modification flow. validatePhoneCode below handles the
     * otp-verification one.
     */
    @PUT("securite-compte-mid/medias-secours/smartphones/1.0/otp-modification/validation/mobile")
    suspend fun verifyPhoneOtp(@Header(HEADER_CAS) token: String, @Query("idAppelant") idAppelant: String,
                               @Body body: ValidateOTPModificationRequestWsModel): Response<Unit>

    @PUT("securite-compte-mid/medias-secours/smartphones/1.0/otp-modification/validation/email")
    suspend fun verifyEmailOtp(@Header(HEADER_CAS) token: String, @Query("idAppelant") idAppelant: String,
                               @Body body: ValidateOTPModificationRequestWsModel): Response<Unit>

    @PUT("securite-compte-mid/medias-secours/smartphones/1.0/otp-verification/validation/mobile")
    suspend fun validatePhoneCode(@Header(HEADER_CAS) token: String, @Query("idAppelant") idAppelant: String,
                                  @Body body: ValidateOTPVerificationRequestWsModel): Response<Unit>

    @PUT("securite-compte-mid/medias-secours/smartphones/1.0/otp-verification/validation/email")
    suspend fun validateEmailCode(@Header(HEADER_CAS) token: String, @Query("idAppelant") idAppelant: String,
                                  @Body body: ValidateOTPVerificationRequestWsModel): Response<Unit>

    /**
     * The header name is lowercase. HTTP header names are case-insensitive, so the server matches
     * it in any casing.
     */
    companion object {
        private const val HEADER_CAS = "casauthenticationtoken"
    }
}
