package app.util2

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow

// trySend on a rendezvous channel drops values the collector is not ready for
fun <T> Flow<T>.toBufferedFlow(): Flow<T> =
    channelFlow {
        this@toBufferedFlow
            .collect { trySend(it) }
    }.buffer(Channel.RENDEZVOUS)


/**
 * Emits each value and then waits delayMillis. Values arriving during the wait are dropped.
 */
fun <T> Flow<T>.delayEach(delayMillis: Long): Flow<T> = flow {
    toBufferedFlow().collect { value ->
        emit(value)
        delay(delayMillis)
    }
}
