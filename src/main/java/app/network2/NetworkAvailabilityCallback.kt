/*
 * A network callback that runs one auth fetch over the first network reported available, then
 * signals a waiting thread through the shared latch. The first onAvailable clears the flag and
 * launches the fetch on IO. That coroutine stores the outcome in result, then counts down. onLost
 * also counts down, so a waiter can be released while result is still null.
 */
package app.network2

import android.net.ConnectivityManager
import android.net.Network
import ags.AuthRepository
import app.resources.ServiceLocator
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

class NetworkAvailabilityCallback(
    private val injector: ServiceLocator,
    private val fetchTransparentLock: CountDownLatch
) : ConnectivityManager.NetworkCallback() {
    /**
     * True until the first onAvailable starts a fetch, and false from then on.
     */
    private val available = AtomicBoolean(true)
    var result: DataResult<ags.AuthResponseBody, DataError<*>>? = null

    val isAvailable: Boolean
        get() = available.get()

    override fun onAvailable(network: Network) {
        // Only the first available network starts the fetch
        if (available.get()) {
            available.set(false)
            val authRepository = AuthRepository(ServiceConfig(), injector, network)
            // result is written before countDown, so a thread returning from await on the latch
            // sees the stored value.
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch(injector.getPreferences()!!.backgroundContext) {
                result = authRepository.fetchRequest()
                fetchTransparentLock.countDown()
            }
        }
    }
    override fun onLost(network: Network) {
        // Releases the latch without a result, so a waiter is not held when the network drops.
        fetchTransparentLock.countDown()
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(NetworkAvailabilityCallback::class.java)
    }
}
