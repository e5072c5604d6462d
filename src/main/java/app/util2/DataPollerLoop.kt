/*
 * Sends one fetch result, then waits period milliseconds, repeating until the scope is cancelled;
 * trySend drops a result the channel cannot accept.
 */
package app.util2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.DataPollerLoop(
  fetchData: suspend () -> Any,
  flow: ProducerScope<Any>,
  period: Long
) {
  while (isActive) {
    flow.trySend(fetchData())
    delay(period)
  }
}
