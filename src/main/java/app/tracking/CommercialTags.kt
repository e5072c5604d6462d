package app.tracking

import android.content.Context
import java.util.UUID

/**
 * The app's client id sent to the content-banner service (its browserId): made once, then kept in
 * the app's preferences.
 */
object CommercialTags {
    private const val PREFS = "commercial_tags"
    private const val KEY = "client_id"

    @JvmStatic
    fun fromContext(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getString(KEY, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY, it).apply()
        }
    }
}
