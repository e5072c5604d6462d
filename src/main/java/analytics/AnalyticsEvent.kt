package analytics

/**
 * The analytics record of one web-service call: the call's name ([type]), the details kept with
 * it (plain, anonymous and verbose key/value stores) and how long the call took. The event
 * service turns it into a usage tag once the call's result is known.
 */
class AnalyticsEvent(val type: String) {

    val kvStore: MutableMap<String, String> = LinkedHashMap()

    val anonymousKvStore: MutableMap<String, String> = LinkedHashMap()

    val verboseKvStore: MutableMap<String, String> = LinkedHashMap()

    /** Set by [AnalyticsCall.execute] when the call returns. */
    var durationInMs: Long = 0L

    /** Keeps a detail of the call; a null value is left out. */
    fun addParam(key: String, value: String?) {
        if (value != null) kvStore[key] = value
    }

    /** Keeps a detail that only verbose reports carry; a null value is left out. */
    fun addVerboseParam(key: String, value: String?) {
        if (value != null) verboseKvStore[key] = value
    }

    override fun toString(): String = "AnalyticsEvent(type=$type, kvStore=$kvStore, durationInMs=$durationInMs)"
}
