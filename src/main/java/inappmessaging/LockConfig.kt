package inappmessaging

/** The display lock as the in-app messages take it. */
object LockConfig {
    /** How long a lock request waits for the lock. */
    const val TIMEOUT_MILLIS = 500L
}
