/*
 * Fetches data from a CDN web service on an IO dispatcher: item lists, files, more-info and splash
 * settings, splash images, pictures and tutorial settings. Each public suspend method builds an
 * analytics event from string resources, runs the API call through AnalyticsCall.execute, turns
 * the WsResult into a DataResult, reports that result to the callback's event tracker, and returns
 * it. All methods share one Retrofit instance and API proxy, both created lazily on the first
 * request. Binary fetches return raw bytes, and the splash image and picture fetches also enforce
 * a size cap.
 */
package cdn

import analytics.AnalyticsCall
import analytics.AnalyticsEvent
import android.content.Context
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.WsResult
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsApplicationData
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsMoreInfoSettingsData
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsSplashPicture
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsSplashSettingsData
import com.dalrera.android.services.core.sfr.ws.model.TutorialSettingsDataWsModel
import app.config.cdn.CdnConfig
import core.CoreCallback
import com.welvelia.android.redmoncompte.R
import com.dalrera.android.services.core.internal.data.SunError
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.util.ImageSizeUtils
import java.util.Locale

/**
 * Each fetch switches to dispatcherIO, which defaults to Dispatchers.IO and can be replaced by
 * another dispatcher. The context is used for string resources and for image size calculation.
 */
class CdnRepository(
    private val context: Context,
    private val coreSfrCallback: CoreCallback,
    private val dispatcherIO: CoroutineDispatcher = Dispatchers.IO
) {

    companion object {
        private val logger = LoggerFactory.getLogger(CdnRepository::class.java)
    }

    /**
     * Kotlin's lazy defers building Retrofit until the first call through api. The base URL and
     * HTTP client are therefore read at that moment, not when the repository is constructed. The
     * built instance is then kept for the repository's lifetime.
     */
    private val retrofitLazy = lazy {
        // The client copies the callback's OkHttpClient through newBuilder so it keeps that
        // client's configuration. When the callback returns null, a default OkHttpClient is built
        // instead.
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            // The app's one setting for another server (selfcare.ws.baseUrl: the stand-in on this
            // machine) takes the CDN's hidden base as its first path segment; unset, it stays as is.
            .baseUrl(app.endpoints2.UrlResolver.resolveUrl(CdnConfig.getConfigString(CdnConfig.UrlKey.CDN_BASE_URL), app.endpoints2.Environment.PROD, null, true))
            .client(coreSfrCallback.okHttpClient()?.newBuilder()?.build() ?: OkHttpClient.Builder().build())
            .build()
    }

    /**
     * The CdnApi proxy is created from the shared Retrofit on first use and reused by every fetch
     * method.
     */
    private val apiLazy = lazy { retrofit.create(CdnApi::class.java) }

    private val retrofit: Retrofit
        get() = retrofitLazy.value

    private val api: CdnApi
        get() = apiLazy.value

    /**
     * Returns the parsed item list for the given version. The same language string is sent in the
     * request and recorded in the analytics parameter, so the logged event matches the request.
     */
    suspend fun fetchItems(version: String): DataResult<List<WsApplicationData>, DataError<*>> = withContext(dispatcherIO) {
        val language = ImageSizeUtils.buildLanguage()
        val analyticsEvent = AnalyticsEvent(context.getString(R.string.analytics_feature_wsCall_list)).apply {
            // Locale.US keeps the formatted parameter the same whatever the device locale is.
            addToKvStore("param", String.format(Locale.US, context.getString(R.string.analytics_feature_wsCall_list_param), language))
        }
        AnalyticsCall.execute(
            { api.getItems(version, language) },
            analyticsEvent
        ).let { result ->
            val data = when (result) {
                is WsResult.Success -> {
                    // A successful HTTP response can still carry a null body. That case becomes an
                    // empty_body WsError rather than a success with no data.
                    val body = result.result.body()
                    if (body != null) {
                        DataResult.Success(body)
                    } else {
                        DataResult.Failure(DataError.WsError(SunError("empty_body")))
                    }
                }
                is WsResult.FailureWithResult -> DataResult.Failure(result.error)
                is WsResult.Failure -> DataResult.Failure(result.error)
            }
            // Reporting happens after mapping, so the tracker also sees failures created here,
            // such as empty_body, and not only transport errors.
            coreSfrCallback.getEventTracker().onReportResult(analyticsEvent, data)
            data
        }
    }

    /**
     * Downloads a file as bytes. The analytics parameter joins type, file version and name with
     * slashes: type "img", fileVersion "3" and name "a.png" give "img/3/a.png". This path has no
     * size limit.
     */
    suspend fun fetchFile(version: String, name: String, type: String, fileVersion: String): DataResult<ByteArray, DataError<*>> = withContext(dispatcherIO) {
        val analyticsEvent = AnalyticsEvent(context.getString(R.string.analytics_feature_wsCall_searchitemsasset)).apply {
            addToKvStore("param", "$type/$fileVersion/$name")
        }
        AnalyticsCall.execute({ api.getFile(version, type, fileVersion, name) }, analyticsEvent).let { result ->
            val data: DataResult<ByteArray, DataError<*>> = when (result) {
                is WsResult.Success -> try {
                    // bytes() reads the whole body into memory. A missing body maps to empty_body.
                    result.result.body()?.let { DataResult.Success(it.bytes()) } ?: DataResult.Failure(DataError.WsError(SunError("empty_body")))
                } catch (exception: Exception) {
                    // A read failure while pulling the bytes is caught and wrapped as body_error,
                    // with the exception kept on the error.
                    DataResult.Failure(DataError.WsError(SunError("body_error"), exception))
                }
                is WsResult.FailureWithResult -> DataResult.Failure(result.error)
                is WsResult.Failure -> DataResult.Failure(result.error)
            }
            coreSfrCallback.getEventTracker().onReportResult(analyticsEvent, data)
            data
        }
    }

    /**
     * Same flow as fetchItems, but with no analytics parameter and no language.
     */
    suspend fun fetchMoreInfo(version: String): DataResult<WsMoreInfoSettingsData, DataError<*>> = withContext(dispatcherIO) {
        val analyticsEvent = AnalyticsEvent(context.getString(R.string.analytics_feature_wsCall_moreinfo))
        AnalyticsCall.execute(
            { api.getMoreInfoSettings(version) },
            analyticsEvent
        ).let { result ->
            val data = when (result) {
                is WsResult.Success -> {
                    val body = result.result.body()
                    if (body != null) {
                        DataResult.Success(body)
                    } else {
                        DataResult.Failure(DataError.WsError(SunError("empty_body")))
                    }
                }
                is WsResult.FailureWithResult -> DataResult.Failure(result.error)
                is WsResult.Failure -> DataResult.Failure(result.error)
            }
            coreSfrCallback.getEventTracker().onReportResult(analyticsEvent, data)
            data
        }
    }

    suspend fun fetchSplashImage(version: String, splashSettings: WsSplashSettingsData, picture: WsSplashPicture): DataResult<ByteArray, DataError<*>> = withContext(dispatcherIO) {
        // splashSettings.images must be non-null and contain picture.index. Otherwise this line
        // throws before any request or analytics event is made. The formatted path is used both as
        // the analytics parameter and as the last request argument.
        val picturePath = String.format(Locale.US, context.getString(R.string.analytics_feature_wsCall_splashimage_param), picture.orientation, splashSettings.images!![picture.index])
        // The size argument is derived from the context and the settings' size value before the
        // request is sent.
        val size = ImageSizeUtils.buildSize(context, splashSettings.size)
        val analyticsEvent = AnalyticsEvent(context.getString(R.string.analytics_feature_wsCall_splashimage)).apply {
            addToKvStore("param", picturePath)
        }
        AnalyticsCall.execute(
            { api.getSplashPicture(version, picture.version, picture.language, size, picturePath) },
            analyticsEvent
        ).let { result ->
            val data = when (result) {
                is WsResult.Success -> {
                    try {
                        val body = result.result.body()
                        if (body != null) {
                            // The full body is read before the length check, so the cap limits
                            // what is returned, not what is downloaded.
                            val bytes = body.bytes()
                            // Reject bodies over 1,000,000 bytes
                            if (bytes.size > 1_000_000) {
                                // Going over the cap is classed as an AppError, while missing or
                                // unreadable bodies are WsErrors. For example, 1,000,001 bytes
                                // gives bitmap_too_large, and exactly 1,000,000 bytes is returned
                                // as a success.
                                DataResult.Failure(DataError.AppError(SunError("bitmap_too_large")))
                            } else {
                                DataResult.Success(bytes)
                            }
                        } else {
                            DataResult.Failure(DataError.WsError(SunError("empty_body")))
                        }
                    } catch (exception: Exception) {
                        // Catches any exception from reading the body, including I/O failures
                        // during bytes().
                        DataResult.Failure(DataError.WsError(SunError("body_error"), exception))
                    }
                }
                is WsResult.FailureWithResult -> DataResult.Failure(result.error)
                is WsResult.Failure -> DataResult.Failure(result.error)
            }
            coreSfrCallback.getEventTracker().onReportResult(analyticsEvent, data)
            data
        }
    }

    /**
     * Same shape as fetchMoreInfo. It returns the splash settings whose images list and size
     * fetchSplashImage later needs.
     */
    suspend fun fetchSplashSettings(version: String): DataResult<WsSplashSettingsData, DataError<*>> = withContext(dispatcherIO) {
        val analyticsEvent = AnalyticsEvent(context.getString(R.string.analytics_feature_wsCall_splashsettings))
        AnalyticsCall.execute(
            { api.getSplashSettings(version) },
            analyticsEvent
        ).let { result ->
            val data = when (result) {
                is WsResult.Success -> {
                    val body = result.result.body()
                    if (body != null) {
                        DataResult.Success(body)
                    } else {
                        DataResult.Failure(DataError.WsError(SunError("empty_body")))
                    }
                }
                is WsResult.FailureWithResult -> DataResult.Failure(result.error)
                is WsResult.Failure -> DataResult.Failure(result.error)
            }
            coreSfrCallback.getEventTracker().onReportResult(analyticsEvent, data)
            data
        }
    }

    /**
     * The asset version is sent as separate major and minor numbers. The analytics parameter is
     * the folder path and asset URL joined with a slash.
     */
    suspend fun fetchPicture(version: String, language: String, assetsVersion: com.dalrera.android.services.common.api.data.Version, assetFolderPath: String, assetUrl: String): DataResult<ByteArray, DataError<*>> = withContext(dispatcherIO) {
        val analyticsEvent = AnalyticsEvent(context.getString(R.string.analytics_feature_wsCall_searchitemsasset)).apply {
            addToKvStore("param", "$assetFolderPath/$assetUrl")
        }
        AnalyticsCall.execute(
            {
                // Argument order here must match the CdnApi declaration, since every parameter
                // except assetsVersion is a String and a swap would still compile.
                api.getAsset(
                    version,
                    language,
                    assetsVersion.majorNumber,
                    assetsVersion.minorNumber,
                    assetFolderPath,
                    assetUrl
                )
            },
            analyticsEvent
        ).let { result ->
            val data = when (result) {
                is WsResult.Success -> {
                    try {
                        val body = result.result.body()
                        if (body != null) {
                            // The same read-then-check cap as fetchSplashImage applies to
                            // pictures.
                            val bytes = body.bytes()
                            // Reject bodies over 1,000,000 bytes
                            if (bytes.size > 1_000_000) {
                                DataResult.Failure(DataError.AppError(SunError("bitmap_too_large")))
                            } else {
                                DataResult.Success(bytes)
                            }
                        } else {
                            DataResult.Failure(DataError.WsError(SunError("empty_body")))
                        }
                    } catch (exception: Exception) {
                        DataResult.Failure(DataError.WsError(SunError("body_error"), exception))
                    }
                }
                is WsResult.FailureWithResult -> DataResult.Failure(result.error)
                is WsResult.Failure -> DataResult.Failure(result.error)
            }
            coreSfrCallback.getEventTracker().onReportResult(analyticsEvent, data)
            data
        }
    }

    /**
     * The tutorial settings request carries a locale and split asset version numbers. The
     * analytics parameter formats the locale and the whole assetsVersion object with Locale.US.
     */
    suspend fun fetchTutorialSettings(version: String, locale: String, assetsVersion: com.dalrera.android.services.common.api.data.Version) : DataResult<TutorialSettingsDataWsModel, DataError<*>> = withContext(dispatcherIO){
        val analyticsEvent = AnalyticsEvent(context.getString(R.string.analytics_feature_wsCall_tutorialsettings)).apply {
            addToKvStore("param", String.format(Locale.US, context.getString(R.string.analytics_feature_wsCall_tutorialsettings_param), locale, assetsVersion))
        }
        AnalyticsCall.execute(
            {
                // Major and minor numbers are passed separately, just as in fetchPicture.
                api.getTutorialSettings(
                    version,
                    locale,
                    assetsVersion.majorNumber,
                    assetsVersion.minorNumber
                )
            },
            analyticsEvent
        ).let { result ->
            val data = when (result) {
                is WsResult.Success -> {
                    val body = result.result.body()
                    if (body != null) {
                        DataResult.Success(body)
                    } else {
                        DataResult.Failure(DataError.WsError(SunError("empty_body")))
                    }
                }
                is WsResult.FailureWithResult -> DataResult.Failure(result.error)
                is WsResult.Failure -> DataResult.Failure(result.error)
            }
            // As in the other fetches, the mapped result is reported before it is returned, so
            // callers receive exactly what was tracked.
            coreSfrCallback.getEventTracker().onReportResult(analyticsEvent, data)
            data
        }
    }
}
