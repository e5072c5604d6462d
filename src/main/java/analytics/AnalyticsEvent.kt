package analytics

/**
 * The report of one web-service call: the service's name (the event's type), the details the
 * caller attaches (identified, anonymous and verbose key/value stores) and how long the call took,
 * from the report's creation to the call's end (see [AnalyticsCall]).
 */
class AnalyticsEvent(val type: String) {

    val kvStore: MutableMap<String, String> = LinkedHashMap()
    val anonymousKvStore: MutableMap<String, String> = LinkedHashMap()
    val verboseKvStore: MutableMap<String, String> = LinkedHashMap()

    private val startTime: Long = System.currentTimeMillis()
    private var endTime: Long? = null

    /** Until the call has ended, the time elapsed so far. */
    val durationInMs: Long get() = (endTime ?: System.currentTimeMillis()) - startTime

    /** Marks the end of the call; the first end counts. */
    fun stop(): AnalyticsEvent = apply {
        if (endTime == null) endTime = System.currentTimeMillis()
    }

    /** A null value is not kept; other values are kept as text. */
    fun addToKvStore(key: String, value: Any?): AnalyticsEvent = apply {
        if (value != null) kvStore[key] = value.toString()
    }

    /** A detail kept only in the verbose store (e.g. a whole response). */
    fun putDetail(key: String, value: Any?): AnalyticsEvent = apply {
        if (value != null) verboseKvStore[key] = value.toString()
    }

    override fun toString(): String = "AnalyticsEvent(type=$type, kvStore=$kvStore, durationInMs=$durationInMs)"
}
