/*
 * Declares a Retrofit suspend GET fetching app usage for one app, version and device, returning
 * the raw response body.
 */
package app.services.api;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface AppUsageApi {
    /**
     * Each path segment is filled from the same-named argument, and the Authorization header is
     * sent as given.
     */
    @GET("useapp/v1/{appId}/{versionName}/{deviceId}")
    Object fetchAppUsage(@Header("Authorization") String authorization, @Path("appId") String appId, @Path("versionName") String versionName, @Path("deviceId") String deviceId, Continuation<? super Response<ResponseBody>> continuation);
}
