package callback

/**
 * What the identity and push data services tell when what they store changes: [onChanged] after
 * the stored identities changed, [dispose] to drop a pending upload of the push data that a new
 * write makes stale.
 */
interface CancellableHandle {
    suspend fun onChanged()

    fun dispose()
}
