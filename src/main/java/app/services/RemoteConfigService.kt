package app.services

/**
 * Provider-neutral remote configuration: typed reads of the active values, a fetch that reports
 * its outcome, and defaults loaded from an XML resource.
 */
interface RemoteConfigService {

    fun getBoolean(feature: String): Boolean

    fun getString(feature: String): String

    fun fetch(remoteConfigResultListener: ResultListener)

    fun setDefaults(resourceId: Int)

    interface ResultListener {
        /** true when the fetch succeeded and the fetched values were activated. */
        fun onResult(success: Boolean)
    }
}
