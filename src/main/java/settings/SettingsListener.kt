package settings

/**
 * Told each time the app versioning check runs; [updated] is true when the app's version
 * changed since the previous check.
 */
fun interface SettingsListener {
    fun onSettingsChecked(updated: Boolean)
}
