package app.config

import com.dalrera.android.services.common.api.data.LockResponse

/**
 * The display lock: at most one intrusive message (popup, in-app vote) per app launch.
 */
interface LockService {
    /** Takes the lock, waiting at most [timeoutMillis] while another holder has it. */
    fun lock(timeoutMillis: Long): LockResponse

    /** Frees the lock for a new launch. */
    fun refresh()
}
