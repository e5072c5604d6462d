package interceptor

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import app.resources.ResourceIds
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Names the app on every request: sets the detailed User-Agent (the given app name, the app's
 * version, package and build, and the Android version), as BaseWebService.buildDetailedUserAgent
 * writes it.
 */
class AuthInterceptor(context: Context, private val appName: String) : Interceptor {

    private val appContext = context.applicationContext ?: context

    private val userAgent: String by lazy {
        val packageInfo = try {
            appContext.packageManager.getPackageInfo(appContext.packageName, 0)
        } catch (e: Exception) {
            null
        }
        // The version is kept up to its first space, then up to its first underscore.
        val versionName = (packageInfo?.versionName ?: "1.0.0").substringBefore(' ').substringBefore('_')
        val build = if (packageInfo != null) PackageInfoCompat.getLongVersionCode(packageInfo) else 0L
        String.format(Locale.ROOT, appContext.getString(ResourceIds.detailed_user_agent_format), appName, versionName,
            appContext.packageName, build, Uri.encode(Build.VERSION.RELEASE), "")
    }

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
}
