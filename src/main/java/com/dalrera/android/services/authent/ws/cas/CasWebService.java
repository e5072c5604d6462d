package com.dalrera.android.services.authent.ws.cas;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every method takes a Continuation, so each is a suspend call. Because they return Response, HTTP
 * error codes come back as a value instead of an exception.
 */
public interface CasWebService {
    public static final String BASIC_AUTH = "Authorization";
    public static final String HEADER_ACCEPT = "Accept: application/json; charset=utf-8";
    public static final String HEADER_CONTENT_TYPE = "Content-Type: application/json";
    public static final String HEADER_FINGERPRINT = "fingerprint";
    public static final String HEADER_NO_CACHE = "Cache-Control: no-cache";
    public static final String HEADER_SECRET = "secret";
    public static final String HEADER_WHITE_LABEL = "mb";
    public static final Companion INSTANCE = Companion.INSTANCE;

    public static final class Companion {
        public static final String BASIC_AUTH = "Authorization";
        public static final String HEADER_ACCEPT = "Accept: application/json; charset=utf-8";
        /**
         * Equals the literal header name used by fetchUserProfile.
         */
        private static final String HEADER_CAS = "casauthenticationtoken";
        public static final String HEADER_CONTENT_TYPE = "Content-Type: application/json";
        public static final String HEADER_FINGERPRINT = "fingerprint";
        public static final String HEADER_NO_CACHE = "Cache-Control: no-cache";
        public static final String HEADER_SECRET = "secret";
        public static final String HEADER_WHITE_LABEL = "mb";
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

    @GET("cas/services/rest/{casVersion}/createToken.json")
    @Headers({HEADER_CONTENT_TYPE, HEADER_ACCEPT, HEADER_NO_CACHE})
    Object createToken(@Header("Authorization") String authorization, @Header("secret") String secret, @Header("fingerprint") String fingerprint, @Header("mb") Boolean whiteLabel, @Path("casVersion") String casVersion, @Query("duration") long duration, Continuation<? super Response<CreateTokenResponse>> continuation);

    /**
     * Uses the same path as createToken but adds the marque and mode query parameters, drops the
     * mb header and parses a different response type.
     */
    @GET("cas/services/rest/{casVersion}/createToken.json")
    @Headers({HEADER_CONTENT_TYPE, HEADER_ACCEPT, HEADER_NO_CACHE})
    Object createTokenV4(@Header("Authorization") String authorization, @Header("secret") String secret, @Header("fingerprint") String fingerprint, @Path("casVersion") String casVersion, @Query("duration") long duration, @Query("marque") String brand, @Query("mode") String mode, Continuation<? super Response<CreateTokenV4WsModel>> continuation);

    @GET("webservices/userprofile/rest/AccountManagerAndroid/14")
    @Headers({HEADER_CONTENT_TYPE, HEADER_ACCEPT, HEADER_NO_CACHE})
    Object fetchUserProfile(@Header("casauthenticationtoken") String casToken, Continuation<? super Response<WsUpsLightResponse>> continuation);

    @POST("cas/services/rest/{casVersion}/createToken/otp/generation")
    @Headers({HEADER_CONTENT_TYPE, HEADER_ACCEPT, HEADER_NO_CACHE})
    Object generateOtpToLogin(@Header("secret") String secret, @Header("fingerprint") String fingerprint, @Path("casVersion") String casVersion, @Body GenerateOtpToLoginRequestWsModel request, Continuation<? super Response<GenerateOtpToLoginWsModel>> continuation);

    @POST("cas/services/rest/{casVersion}/createToken/otp/validation")
    @Headers({HEADER_CONTENT_TYPE, HEADER_ACCEPT, HEADER_NO_CACHE})
    Object validateOtpToLogin(@Header("secret") String secret, @Header("fingerprint") String fingerprint, @Path("casVersion") String casVersion, @Body ValidateOtpToLoginRequestWsModel request, Continuation<? super Response<ValidateOtpToLoginWsModel>> continuation);
}
