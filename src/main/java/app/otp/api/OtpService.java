/*
 * Declares two Retrofit suspend calls for one-time passwords, each addressed by an msisdn path
 * segment and sending the casauthenticationtoken header.
 */
package app.otp.api;

import kotlin.coroutines.Continuation;

import otp.media.GetOTPMediasResponseWsModel;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface OtpService {
    /**
     * PUT with a personal-info body; the raw Response is returned, so a non-2xx status arrives as
     * a value rather than an exception.
     */
    @PUT("services-securite/otp/smartphones/2.0/envoi/{msisdn}?platform=smartphones")
    Object sendOtp(@Header("casauthenticationtoken") String authToken, @Path("msisdn") String msisdn, @Body PersonalInfoOtpRequest personalInfoOtpRequest, Continuation<? super Response<PersonalInfoOtpResponse>> continuation);

    /**
     * POST with an OtpMediaRequest body, answered with a GetOTPMediasResponseWsModel.
     */
    @POST("services-securite/otp/smartphones/2.0/medias/{msisdn}?platform=smartphones")
    Object requestOtp(@Header("casauthenticationtoken") String authToken, @Path("msisdn") String msisdn, @Body OtpMediaRequest otpMediaRequest, Continuation<? super Response<GetOTPMediasResponseWsModel>> continuation);
}
