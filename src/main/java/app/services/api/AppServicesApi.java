package app.services.api;

import com.dalrera.android.services.core.ws.model.AppLaunchV2RequestWsModel;
import com.dalrera.android.services.core.ws.model.CustomerInfoV2RequestWsModel;
import com.dalrera.android.services.core.ws.model.FetchConfV2RequestWsModel;
import com.dalrera.android.services.core.ws.model.FetchConfV2WsModel;
import com.dalrera.android.services.core.ws.model.InitAppRequestWsModel;
import com.dalrera.android.services.core.ws.model.InitAppWsModel;
import com.dalrera.android.services.core.ws.model.PushInfoV2RequestWsModel;
import com.dalrera.android.services.core.ws.model.RTTagsWsModel;
import com.dalrera.android.services.core.ws.model.ReportUsageWsModel;
import com.dalrera.android.services.core.ws.model.UpdateAppRequestWsModel;
import com.dalrera.android.services.core.ws.model.UpdateAppWsModel;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * All calls suspend. Paths starting with "/" resolve from the host root and drop any path in the
 * base URL, while the others resolve relative to it.
 */
public interface AppServicesApi {
    @POST("core/init/v2/app-launch")
    Object appLaunch(@Header("Authorization") String authorization, @Header("sun-os") String os, @Header("sun-app-id") String appId, @Body AppLaunchV2RequestWsModel appLaunchV2RequestWsModel, Continuation<? super Response<Unit>> continuation);

    /**
     * The push token is URL-encoded into the path segment.
     */
    @DELETE("/core/sync/v2/push-info/{pushToken}")
    Object deletePushInfo(@Header("Authorization") String authorization, @Header("sun-os") String os, @Header("sun-app-id") String appId, @Path("pushToken") String pushToken, Continuation<? super Response<Unit>> continuation);

    @POST("/core/init/v2/fetch-conf")
    Object fetchConf(@Header("Authorization") String authorization, @Header("sun-os") String os, @Header("sun-app-id") String appId, @Body FetchConfV2RequestWsModel fetchConfV2RequestWsModel, Continuation<? super Response<FetchConfV2WsModel>> continuation);

    @POST("initapp/v1")
    Object initApp(@Header("Authorization") String authorization, @Body InitAppRequestWsModel initAppRequestWsModel, Continuation<? super Response<InitAppWsModel>> continuation);

    @POST("rt/v1/reporttags")
    Object reportTags(@Header("Authorization") String authorization, @Header("sun-os") String os, @Header("sun-appId") String appId, @Header("sun-deviceId") String deviceId, @Body RTTagsWsModel rTTagsWsModel, Continuation<? super Response<ReportUsageWsModel>> continuation);

    @POST("core/sync/v2/customer-info")
    Object syncCustomerInfo(@Header("Authorization") String authorization, @Header("sun-os") String os, @Header("sun-app-id") String appId, @Body CustomerInfoV2RequestWsModel customerInfoV2RequestWsModel, Continuation<? super Response<Unit>> continuation);

    @POST("/core/sync/v2/push-info")
    Object syncPushInfo(@Header("Authorization") String authorization, @Header("sun-os") String os, @Header("sun-app-id") String appId, @Body PushInfoV2RequestWsModel pushInfoV2RequestWsModel, Continuation<? super Response<Unit>> continuation);

    @POST("updateapp/v1")
    Object updateApp(@Header("Authorization") String authorization, @Body UpdateAppRequestWsModel updateAppRequestWsModel, Continuation<? super Response<UpdateAppWsModel>> continuation);
}
