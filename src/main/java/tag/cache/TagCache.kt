package tag.cache

import kotlinx.coroutines.flow.Flow

/**
 * Holds the latest tag (a token) and says whether it is still fresh. A new tag is published to
 * the collectors of [flow]; [tag] reads the current one.
 */
interface TagCache {
    val isFresh: Boolean

    suspend fun refresh(tag: String?)

    fun emitInBackground(tag: String?)

    val flow: Flow<String?>

    val tag: String?
}
