/*
 * Shared base for the Retrofit service wrappers. It resolves a base URL for an endpoint through
 * the WebServiceEndpoint's environment and UrlResolver. It gets an OkHttpClient from the injected
 * HttpProvider by auth type and client mode, and createService turns the URL and client into a
 * Retrofit interface. It also builds user-agent strings from string resources and the installed
 * package's version data. The subclasses here call getUrl or buildUrl first, then a getClient
 * variant, then createService or their own Retrofit builder.
 */
package com.welvelia.android.selfcare.webservice

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import app.endpoints2.Environment
import app.endpoints2.UrlResolver
import app.endpoints2.WebServiceEndpoint
import app.resources.ResourceIds
import auth.HttpProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale
import java.util.regex.PatternSyntaxException

open class BaseWebService(protected val mHttpProvider: HttpProvider, protected val mContext: Context) {

    /** The context under the name the Java services use. */
    @JvmField
    protected val context: Context = mContext

    /**
     * --------------------------------------------------
     * Version d'OKHttpClient gérée
     */
    enum class ClientMode {
        BASIC, LONG
    }

    enum class AuthType {
        NO_AUTH, BASIC_AUTH, CAS_TOKEN_AUTH,
        CAS_TOKEN_PREPROD_AUTH
    }

    /**
     * Recomputed from PackageManager on every read, since the getter has no backing field; it is
     * null when the app's own package is not found, and callers then use defaults.
     */
    private val packageInfo: PackageInfo?
        get() {
            return try {
                mContext.packageManager.getPackageInfo(mContext.packageName, 0)
            }
            catch (e: PackageManager.NameNotFoundException) {
                null
            }
        }

    fun getUrl(endpoint: String?, webService: WebServiceEndpoint) : String {
        return buildUrl(endpoint, webService, null)
    }

    /**
     * Resolves the environment from the context on every call and passes endpoint, environment and
     * the optional path to UrlResolver; the !! turns a null result into a NullPointerException.
     */
    protected fun buildUrl(endpoint: String?, webService: WebServiceEndpoint, path: String?) : String {
        val environment = webService.resolveEnvironment(mContext)
        return UrlResolver.resolveUrl(endpoint, environment, path, false)!!
    }

    /**
     * Fills the user_agent_format resource with the app name, the source constant and the trimmed
     * version name, in that order.
     */
    fun getUserAgent(): String {
        return mContext.getString(ResourceIds.user_agent_format, appName, source, versionName)
    }

    /**
     * Picks CAS_TOKEN_AUTH when cas is true and BASIC_AUTH otherwise.
     */
    protected fun getAuthType(cas: Boolean, webServiceFlavor: Environment): AuthType {
        return when {
            cas -> AuthType.CAS_TOKEN_AUTH
            else -> AuthType.BASIC_AUTH
        }
    }

    val source: String
        get() {
            return "exampleapp"
        }

    val appName: String
        get() {
            return mContext.getString(ResourceIds.app_name)
        }

    /**
     * Falls back to "1.0.0" without package info, then keeps the part before the first space and,
     * of that, the part before the first underscore: "4.2.0_rc1 beta" gives "4.2.0_rc1" and then
     * "4.2.0".
     */
    val versionName: String
        get() {
            val packageInfo = packageInfo
            var versionName: String = packageInfo?.versionName ?: "1.0.0"
            try {
                // Keep only the first token before a space, then before an underscore
                versionName = versionName.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                versionName = versionName.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            }
            catch (e: PatternSyntaxException) {
            }

            return versionName
        }

    /**
     * The OS release is URI-encoded so it stays a single URL-safe token, and the long version code
     * is 0 when package info is missing; the last format argument is always an empty string.
     */
    fun buildDetailedUserAgent(): String {
        val packageInfo = packageInfo
        val systemVersion = Uri.encode(Build.VERSION.RELEASE)
        val packageName = mContext.packageName
        val buildS = if (packageInfo != null) PackageInfoCompat.getLongVersionCode(packageInfo) else 0L
        // Locale.ROOT keeps the numeric version code free of device-locale digits.
        return String.format(Locale.ROOT, mContext.getString(ResourceIds.detailed_user_agent_format), "ExampleAccount", versionName, packageName, buildS, systemVersion, "")
    }

    protected fun getClientWithMode(cas: Boolean, webServiceFlavor: Environment, clientMode: ClientMode): OkHttpClient {
        return mHttpProvider.getOkHttpClient(getAuthType(cas, webServiceFlavor), clientMode)
    }

    /**
     * Same as getClientWithMode with ClientMode.BASIC fixed.
     */
    protected fun getClientForFlavor(cas: Boolean, webServiceFlavor: Environment): OkHttpClient {
        return mHttpProvider.getOkHttpClient(getAuthType(cas, webServiceFlavor), ClientMode.BASIC)
    }

    protected fun getClient(authType: AuthType, clientMode: ClientMode): OkHttpClient {
        return mHttpProvider.getOkHttpClient(authType, clientMode)
    }

    /**
     * Asks HttpProvider for a client bound to this login and password instead of the auth-type and
     * mode pair.
     */
    protected fun getOneTimeClient(authType: AuthType, login: String, password: String): OkHttpClient {
        return mHttpProvider.getOneTimeOkHttpClient(authType, login, password)
    }

    companion object {
        private val LOGGER: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(BaseWebService::class.java)

        /**
         * Builds a Retrofit proxy for clazz with a Gson converter; Retrofit rejects a base URL
         * that does not end in '/', so endPoint must carry the trailing slash.
         */
        @JvmStatic
        protected fun <T> createService(endPoint: String, client: OkHttpClient, clazz: Class<T>): T {
            return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(endPoint)
                .client(client)
                .build()
                .create(clazz)
        }

    }
}
