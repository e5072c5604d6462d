package install

import android.content.Context
import java.io.File
import java.util.UUID

/**
 * The id of this installation of the app. It is kept in a file of the no-backup folder, so it
 * lives as long as the installation (a reinstall or a data wipe makes a new one) and is never
 * restored from a backup. The id last reported is kept in the preferences, so a caller can tell
 * when it changed.
 */
object InstallId {

    private const val FILE_NAME = "install_id"
    private const val PREFS_NAME = "install_id_prefs"
    private const val KEY_REPORTED = "reported_install_id"

    /**
     * The id seen at the last fetch, or null before the first one.
     */
    @JvmStatic
    fun getInstallId(context: Context): String? =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_REPORTED, null)

    /**
     * The current installation's id (made on first use), recorded as the last one seen; null when
     * it can be neither read nor written. Does file I/O: call it off the main thread.
     */
    @JvmStatic
    @Synchronized
    fun fetchInstallId(context: Context): String? {
        val id = try {
            val file = File(context.noBackupFilesDir, FILE_NAME)
            file.takeIf { it.exists() }?.readText()?.trim()?.takeIf { it.isNotEmpty() }
                ?: UUID.randomUUID().toString().also { file.writeText(it) }
        } catch (e: java.io.IOException) {
            return null
        }
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_REPORTED, id).apply()
        return id
    }
}
