/*
 * Declares the app's core web-service calls for Retrofit. Each is a suspend function that returns
 * the raw Response, so the caller checks the HTTP status and reads the body itself. Most calls
 * send Authorization, "sun-os" and an app-id header, and Retrofit leaves out any header whose
 * value is null. Paths with a leading slash resolve from the host root of the base URL; the others
 * resolve under the base URL's path.
 */
package app.services.api

import com.dalrera.android.services.core.ws.model.AppLaunchV2RequestWsModel
import com.dalrera.android.services.core.ws.model.CustomerInfoV2RequestWsModel
import com.dalrera.android.services.core.ws.model.FetchConfV2RequestWsModel
import com.dalrera.android.services.core.ws.model.FetchConfV2WsModel
import com.dalrera.android.services.core.ws.model.InitAppRequestWsModel
import com.dalrera.android.services.core.ws.model.InitAppWsModel
import com.dalrera.android.services.core.ws.model.PushInfoV2RequestWsModel
import com.dalrera.android.services.core.ws.model.RTTagsWsModel
import com.dalrera.android.services.core.ws.model.ReportUsageWsModel
import com.dalrera.android.services.core.ws.model.UpdateAppRequestWsModel
import com.dalrera.android.services.core.ws.model.UpdateAppWsModel

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

internal interface AppServicesApi {
    /**
     * Response<Unit> means only the status of the launch report is read and the body is ignored.
     */
    @POST("core/init/v2/app-launch")
    suspend fun appLaunch(@Header("Authorization") authorization: String?, @Header("sun-os") os: String?, @Header("sun-app-id") appId: String?, @Body appLaunchV2RequestWsModel: AppLaunchV2RequestWsModel): Response<Unit>

    /**
     * The push token goes in as one path segment, and Retrofit URL-encodes it, so a token holding
     * "/" stays a single segment.
     */
    @DELETE("/core/sync/v2/push-info/{pushToken}")
    suspend fun identifiers(@Header("Authorization") authorization: String?, @Header("sun-os") os: String?, @Header("sun-app-id") appId: String?, @Path("pushToken") pushToken: String): Response<Unit>

    /**
     * The parsed FetchConfV2WsModel is in body() only on a 2xx status; otherwise body() is null
     * and the reply is in the error body.
     */
    @POST("/core/init/v2/fetch-conf")
    suspend fun fetchConf(@Header("Authorization") authorization: String?, @Header("sun-os") os: String?, @Header("sun-app-id") appId: String?, @Body fetchConfV2RequestWsModel: FetchConfV2RequestWsModel): Response<FetchConfV2WsModel>

    /**
     * Sends only the Authorization header, with no OS or app-id header.
     */
    @POST("initapp/v1")
    suspend fun initApp(@Header("Authorization") authorization: String?, @Body initAppRequestWsModel: InitAppRequestWsModel): Response<InitAppWsModel>

    /**
     * This call names its headers "sun-appId" and "sun-deviceId", and it is the only call here
     * that sends a device id.
     */
    @POST("rt/v1/reporttags")
    suspend fun reportUsage(@Header("Authorization") authorization: String?, @Header("sun-os") os: String?, @Header("sun-appId") appId: String?, @Header("sun-deviceId") deviceId: String?, @Body rTTagsWsModel: RTTagsWsModel): Response<ReportUsageWsModel>

    @POST("core/sync/v2/customer-info")
    suspend fun customerInfo(@Header("Authorization") authorization: String?, @Header("sun-os") os: String?, @Header("sun-app-id") appId: String?, @Body customerInfoV2RequestWsModel: CustomerInfoV2RequestWsModel): Response<Unit>

    @POST("/core/sync/v2/push-info")
    suspend fun pushInfo(@Header("Authorization") authorization: String?, @Header("sun-os") os: String?, @Header("sun-app-id") appId: String?, @Body pushInfoV2RequestWsModel: PushInfoV2RequestWsModel): Response<Unit>

    @POST("updateapp/v1")
    suspend fun updateApp(@Header("Authorization") authorization: String?, @Body updateAppRequestWsModel: UpdateAppRequestWsModel): Response<UpdateAppWsModel>
}
