package fingerprint

/** One line of a device's recent activity: what was used, and when. */
data class ActivityEntry(
    val label: String,
    val value: String,
)
