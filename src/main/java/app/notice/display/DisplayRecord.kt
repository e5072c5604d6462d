package app.notice.display

/**
 * This data class hold the information about an notice display status
 */
internal data class DisplayRecord(

    /**
     * The Notice identifier
     */
    val id: String,

    /**
     * Was the Notice already displayed to the user
     */
    val wasDisplayed: Boolean = false,

    /**
     * Is the notice mandatory
     */
    val isMandatory: Boolean = false,

    /**
     * Timestamp of the last display time.
     */
    val displayedAtTimestamp: Long,

    /**
     * Number of times the notice was displayed
     */
    val displayCount: Int,

    /**
     * The version with which the notice was displayed
     */
    val displayedAtVersion: String,

    /**
     * The version code with which the notice was displayed
     */
    val displayedAtVersionCode: Int
) {

    // Intentionally renders as an empty string
    override fun toString(): String = ""
}
