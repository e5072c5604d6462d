package app.debug

/**
 * The app's accessibility conformance, shown as the status of the help screen's accessibility
 * entry.
 */
object AccessibilityStatus {

    /** The string resource of the conformance level. */
    @JvmStatic
    fun getLabel(): Int = com.welvelia.android.redmoncompte.R.string.start_accessibility_status
}
