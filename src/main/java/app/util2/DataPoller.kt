/*
 * Turns a suspending fetch into a flow that emits the fetch result every period milliseconds on
 * the given dispatcher. The running job is kept in a public field so it can be cancelled from
 * outside.
 */
package app.util2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

class DataPoller(
  private val dispatcher: CoroutineDispatcher,
  private val fetchData: suspend () -> Any
) {

  var job: Job? = null

  fun cancelJob() {
    job?.cancel()
    job = null
  }

  fun pollPeriodically(period: Long): Flow<Any> = callbackFlow {
    job = launch(dispatcher) {
      DataPollerLoop(fetchData, this@callbackFlow, period)
    }
    job?.invokeOnCompletion {}
    // When the collector stops, the job is cancelled and cleared.
    awaitClose { cancelJob() }
  }

  companion object {
    private val logger = org.slf4j.LoggerFactory.getLogger(DataPoller::class.java)
  }
}
