package app.welbevia

import com.dalrera.android.services.welbevia.ws.model.InitializeRequestWsModel
import com.dalrera.android.services.welbevia.ws.model.InitializeResponseWsModel
import com.dalrera.android.services.welbevia.ws.model.OnEventRequestWsModel
import com.dalrera.android.services.welbevia.ws.model.OnEventResponseWsModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The in-app messaging web services of the services platform: the campaigns at launch, the messages of an event. */
interface InAppMessageApi {
    @POST("iam/v1/initialize")
    suspend fun initialize(
        @Header("Authorization") credentials: String,
        @Body request: InitializeRequestWsModel
    ): Response<InitializeResponseWsModel>

    @POST("iam/v1/on-event")
    suspend fun onEvent(
        @Header("Authorization") credentials: String,
        @Body request: OnEventRequestWsModel
    ): Response<OnEventResponseWsModel>
}
