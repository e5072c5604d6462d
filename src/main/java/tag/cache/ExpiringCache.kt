/*
 * Keeps the latest tag in a StateFlow and records when it was set, so isFresh can expire it after
 * 18 hours. refresh and emitInBackground store the tag and timestamp the same way, the latter
 * blocking its caller; a null tag clears the timestamp, so the cache reads as stale.
 */
package tag.cache

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.runBlocking

class ExpiringCache(private val logTag: String) : TagCache {
    private val emitter = MutableStateFlow<String?>(null)
    private val tagState = emitter.asStateFlow()

    private var lastRefreshTime: Long? = null

    // A tag counts as fresh for 18 hours after it was last set.
    override val isFresh: Boolean get() {
        val lastRefresh = lastRefreshTime ?: return false
        // For example, a tag set at time T stays fresh through T plus 64,800,000 ms inclusive.
        return System.currentTimeMillis() <= lastRefresh + 18 * 60 * 60 * 1000L
    }

    override suspend fun refresh(tag: String?) {
        // Emitting a tag equal to the current one does not notify collectors, because StateFlow
        // skips equal values, yet the timestamp below still moves forward.
        emitter.emit(tag)
        lastRefreshTime = if (tag == null) null else System.currentTimeMillis()
    }

    override fun emitInBackground(tag: String?) {
        runBlocking {
            emitter.emit(tag)
            lastRefreshTime = if (tag == null) null else System.currentTimeMillis()
        }
    }

    override val flow: Flow<String?> get() = tagState
    override val tag: String? get() = tagState.value

    companion object {
        private val log: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(ExpiringCache::class.java)
    }
}
