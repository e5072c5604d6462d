/*
 * Immutable event record; @JvmOverloads lets Java callers omit additionalCustomKeys, defaulting
 * empty.
 */
package app.metrics

data class EventMetadata @JvmOverloads constructor(
    val sessionId: String,
    val timestamp: Long,
    val additionalCustomKeys: Map<String, String> = emptyMap()
) {
}
