/*
 * One history item: content, title and millisecond timestamp are required, and the other fields
 * may be null.
 */
package cockpit2

data class CockpitHistoryEntry(
    val content: String,
    val timestampMs: Long,
    val linkState: String?,
    val idAsc: String?,
    val line: String?,
    val contract: String?,
    val title: String
)
