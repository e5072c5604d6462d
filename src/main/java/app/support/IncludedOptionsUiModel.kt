package app.support

/**
 * Sends a support report; the screen that asks for it may add its own entries through
 * [HelpNavigationHost].
 */
interface IncludedOptionsUiModel {

    fun sendReport(callback: HelpNavigationHost?, subject: String?)

    /** The host of the help screens: the entries it adds to a report (key to value), or null. */
    interface HelpNavigationHost {
        fun getReportEntries(): Map<String, String?>?
    }
}
