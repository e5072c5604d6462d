package app.selfcare.prefs

import android.content.Context
import android.content.res.Configuration
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import speedtest4.ConsentStatus

/**
 * The app's stored settings that the screens read and write by name: biometry, theme, the
 * selected line, the speed-test consent, the sign-in history, the debug settings and the
 * web-service endpoints chosen in the debug screen. Everything is kept in the app's "selfcare"
 * store (SelfCarePrefs).
 */
object BiometryHelper {

    private const val KEY_BIOMETRY_ENABLED = "biometry.enabled"
    private const val KEY_NIGHT_MODE = "theme.night_mode"
    private const val KEY_SELECTED_LINE_ID = "session.selected_line_id"
    private const val KEY_SELECTED_SESSION_ID = "session.selected_session_id"
    private const val KEY_SESSION_ACTIVE = "session.active"
    private const val KEY_LAST_SYNC_TIME = "session.last_sync_time"
    private const val KEY_AGS_CHECKED = "ags.checked"
    /** The key the speed-test consent is read under (SpeedTestConsentController). */
    private const val KEY_SPEEDTEST_CONSENT = "sfrmoncompte.speedtest"
    private const val KEY_SPEEDTEST_TOKEN = "speedtest.token"
    private const val KEY_LOGIN_HISTORY = "login.history"
    private const val KEY_DEBUG_FORCE_REPORT_KPIS = "debug.force_report_kpis"
    private const val KEY_DEBUG_FORCE_CAS_V4 = "debug.force_cas_v4"
    private const val KEY_DEBUG_COUNTRY = "debug.country"
    private const val KEY_WS_FLAVOR_PREFIX = "ws.flavor."
    private const val KEY_WS_URL_PREFIX = "ws.url."
    /** The known lines, one raw line (Line.toRawData) per text line. */
    private const val KEY_USERS = "session.users"
    private const val KEY_USER_KEY_PREFIX = "session.user_key."

    /** The package of the brand's other app, whose presence the SIM check reports. */
    private const val OTHER_APP_PACKAGE = "com.welvelia.android.selfcare"

    /** Lines are numbered from 0; no saved line reads as -1. */
    private const val NO_LINE = -1

    // Biometry

    @JvmStatic
    fun isBiometryEnabled(context: Context): Boolean =
        SelfCarePrefs.getBoolean(context, KEY_BIOMETRY_ENABLED, false)

    /** Without a context (a detached fragment) nothing is stored. */
    @JvmStatic
    fun setBiometryEnabled(context: Context?, enabled: Boolean) {
        if (context != null) SelfCarePrefs.setBoolean(context, KEY_BIOMETRY_ENABLED, enabled)
    }

    // Theme

    /** One of AppCompatDelegate's night modes; unset reads as MODE_NIGHT_FOLLOW_SYSTEM (-1). */
    @JvmStatic
    fun getNightMode(context: Context): Int = SelfCarePrefs.getInt(context, KEY_NIGHT_MODE, -1)

    @JvmStatic
    fun saveNightMode(context: Context, nightMode: Int) {
        SelfCarePrefs.setInt(context, KEY_NIGHT_MODE, nightMode)
    }

    // Session and selected line

    @JvmStatic
    fun saveSelectedLineId(context: Context, lineId: Int) {
        SelfCarePrefs.setInt(context, KEY_SELECTED_LINE_ID, lineId)
    }

    @JvmStatic
    fun getSavedLineId(context: Context): Int = SelfCarePrefs.getInt(context, KEY_SELECTED_LINE_ID, NO_LINE)

    @JvmStatic
    fun clearSavedLine(context: Context) {
        SelfCarePrefs.removeKeys(context, KEY_SELECTED_LINE_ID)
    }

    @JvmStatic
    fun saveSelectedSessionId(context: Context, sessionId: Int) {
        SelfCarePrefs.setInt(context, KEY_SELECTED_SESSION_ID, sessionId)
    }

    @JvmStatic
    fun setSessionActive(context: Context, active: Boolean) {
        SelfCarePrefs.setBoolean(context, KEY_SESSION_ACTIVE, active)
    }

    /** Logged out when no session was marked active. */
    @JvmStatic
    fun isLoggedOut(context: Context): Boolean = !SelfCarePrefs.getBoolean(context, KEY_SESSION_ACTIVE, false)

    @JvmStatic
    fun saveLastSyncTime(context: Context, timeMillis: Long) {
        SelfCarePrefs.setLong(context, KEY_LAST_SYNC_TIME, timeMillis)
    }

    @JvmStatic
    fun isAgsChecked(context: Context): Boolean = SelfCarePrefs.getBoolean(context, KEY_AGS_CHECKED, false)

    @JvmStatic
    fun setAgsChecked(context: Context, checked: Boolean) {
        SelfCarePrefs.setBoolean(context, KEY_AGS_CHECKED, checked)
    }

    // Known lines (the session store)

    @JvmStatic
    fun getAllUsers(context: Context): Array<app.account.Line> =
        SelfCarePrefs.getString(context, KEY_USERS, null).orEmpty().lines()
            .mapNotNull { app.account.Line.fromRawData(it.ifEmpty { null }) }.toTypedArray()

    @JvmStatic
    fun getUserByIndex(context: Context, index: Int): app.account.Line? = getAllUsers(context).getOrNull(index)

    /** A line with the same id or login is replaced in place; any other line is added last. */
    @JvmStatic
    fun saveUser(context: Context, line: app.account.Line) {
        val users = getAllUsers(context).toMutableList()
        val index = users.indexOfFirst { it.id == line.id || it.login == line.login }
        if (index >= 0) users[index] = line else users.add(line)
        writeUsers(context, users)
    }

    @JvmStatic
    fun deleteUser(context: Context, line: app.account.Line) {
        writeUsers(context, getAllUsers(context).filterNot { it.id == line.id || it.login == line.login })
    }

    private fun writeUsers(context: Context, users: List<app.account.Line>) {
        SelfCarePrefs.setString(context, KEY_USERS, users.joinToString("\n") { it.toRawData() })
    }

    @JvmStatic
    fun getUserKey(context: Context, lineId: Int): String? = SelfCarePrefs.getString(context, KEY_USER_KEY_PREFIX + lineId, null)

    @JvmStatic
    fun setUserKey(context: Context, lineId: Int, key: String) {
        SelfCarePrefs.setString(context, KEY_USER_KEY_PREFIX + lineId, key)
    }

    @JvmStatic
    fun clearUserKey(context: Context, lineId: Int) {
        SelfCarePrefs.removeKeys(context, KEY_USER_KEY_PREFIX + lineId)
    }

    // Device

    /** A tablet has a smallest width of 600dp or more. */
    @JvmStatic
    fun isTablet(context: Context): Boolean =
        context.resources.configuration.smallestScreenWidthDp >= 600 ||
            (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    @JvmStatic
    fun isSfrAppInstalled(context: Context): Boolean =
        context.packageManager.getLaunchIntentForPackage(OTHER_APP_PACKAGE) != null

    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return LocationManagerCompat.isLocationEnabled(manager)
    }

    // Speed test

    @JvmStatic
    fun setConsentStatus(context: Context, status: ConsentStatus) {
        SelfCarePrefs.setInt(context, KEY_SPEEDTEST_CONSENT, status.value)
    }

    @JvmStatic
    fun getStoredConsent(context: Context): ConsentStatus =
        ConsentStatus.fromCode(SelfCarePrefs.getInt(context, KEY_SPEEDTEST_CONSENT, ConsentStatus.IDLE.value))

    /** Keeps the speed-test token the configuration gave, as text. */
    @JvmStatic
    fun store(context: Context, token: Any) {
        SelfCarePrefs.setString(context, KEY_SPEEDTEST_TOKEN, token.toString())
    }

    // Sign-in history (JSON written by its screen)

    @JvmStatic
    fun readHistory(context: Context): String? = SelfCarePrefs.getString(context, KEY_LOGIN_HISTORY, null)

    @JvmStatic
    fun writeHistory(context: Context, history: String) {
        SelfCarePrefs.setString(context, KEY_LOGIN_HISTORY, history)
    }

    // Debug settings

    @JvmStatic
    fun setDebugForceReportKPIs(context: Context, value: Boolean) {
        SelfCarePrefs.setBoolean(context, KEY_DEBUG_FORCE_REPORT_KPIS, value)
    }

    @JvmStatic
    fun getDebugSettingsForceReportKPIs(context: Context): Boolean =
        SelfCarePrefs.getBoolean(context, KEY_DEBUG_FORCE_REPORT_KPIS, false)

    @JvmStatic
    fun setDebugForceCASV4(context: Context, value: Boolean) {
        SelfCarePrefs.setBoolean(context, KEY_DEBUG_FORCE_CAS_V4, value)
    }

    @JvmStatic
    fun getDebugSettingsForceCASV4(context: Context): Boolean =
        SelfCarePrefs.getBoolean(context, KEY_DEBUG_FORCE_CAS_V4, false)

    @JvmStatic
    fun setDebugCountry(context: Context, country: String) {
        SelfCarePrefs.setString(context, KEY_DEBUG_COUNTRY, country)
    }

    @JvmStatic
    fun getDebugCountry(context: Context): String? = SelfCarePrefs.getString(context, KEY_DEBUG_COUNTRY, null)

    // Web-service endpoints chosen in the debug screen

    @JvmStatic
    fun saveWebServiceFlavor(context: Context, category: String, wsId: String, flavor: String) {
        SelfCarePrefs.setString(context, "$KEY_WS_FLAVOR_PREFIX$category.$wsId", flavor)
    }

    /** A null URL removes the stored one. */
    @JvmStatic
    fun saveWebServiceUrl(context: Context, wsId: String, url: String?) {
        if (url == null) {
            SelfCarePrefs.removeKeys(context, "$KEY_WS_URL_PREFIX$wsId")
        } else {
            SelfCarePrefs.setString(context, "$KEY_WS_URL_PREFIX$wsId", url)
        }
    }

    @JvmStatic
    fun getURLForWebService(context: Context, wsId: String): String? =
        SelfCarePrefs.getString(context, "$KEY_WS_URL_PREFIX$wsId", null)
}
