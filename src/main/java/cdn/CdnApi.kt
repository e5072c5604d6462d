package cdn

import com.dalrera.android.services.core.sfr.internal.data.cdn.WsApplicationData
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsMoreInfoSettingsData
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsSplashSettingsData
import com.dalrera.android.services.core.sfr.ws.model.TutorialSettingsDataWsModel
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The CDN's files, read by [CdnRepository] from the CDN base URL. Every path is under the app's
 * identifier (its base package name, the `version` argument). Each path below is relative, one
 * segment per argument, as in the app's other Retrofit interfaces.
 */
internal interface CdnApi {

    // The applications list of one language.
    @GET("{id}/applications/{language}/applications.json")
    suspend fun getItems(@Path("id") version: String, @Path("language") language: String): Response<List<WsApplicationData>>

    // One file of a type and version.
    @GET("{id}/{type}/{version}/{name}")
    suspend fun getFile(
        @Path("id") version: String,
        @Path("type") type: String,
        @Path("version") fileVersion: String,
        @Path(value = "name", encoded = true) name: String
    ): Response<ResponseBody>

    // The "more info" files of every device type.
    @GET("{id}/moreinfo/settings.json")
    suspend fun getMoreInfoSettings(@Path("id") version: String): Response<WsMoreInfoSettingsData>

    // One splash picture (orientation/image path) of a splash version, language and size.
    @GET("{id}/splash/{splashVersion}/{language}/{size}/{picture}")
    suspend fun getSplashPicture(
        @Path("id") version: String,
        @Path("splashVersion") splashVersion: Int,
        @Path("language") language: String?,
        @Path("size") size: String,
        @Path(value = "picture", encoded = true) picturePath: String
    ): Response<ResponseBody>

    // The splash settings (version, images, languages, sizes, orientations).
    @GET("{id}/splash/settings.json")
    suspend fun getSplashSettings(@Path("id") version: String): Response<WsSplashSettingsData>

    // One tutorial asset of an app version (major.minor), language and folder.
    @GET("{id}/tutorial/{major}.{minor}/{language}/{folder}/{asset}")
    suspend fun getAsset(
        @Path("id") version: String,
        @Path("language") language: String,
        @Path("major") major: Int,
        @Path("minor") minor: Int,
        @Path(value = "folder", encoded = true) assetFolderPath: String,
        @Path(value = "asset", encoded = true) assetUrl: String
    ): Response<ResponseBody>

    // The tutorial settings of an app version (major.minor) and language.
    @GET("{id}/tutorial/{major}.{minor}/{language}/settings.json")
    suspend fun getTutorialSettings(
        @Path("id") version: String,
        @Path("language") locale: String,
        @Path("major") major: Int,
        @Path("minor") minor: Int
    ): Response<TutorialSettingsDataWsModel>
}
