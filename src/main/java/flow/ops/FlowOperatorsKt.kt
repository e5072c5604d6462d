/*
 * Defines filterNotNull and onEach as cold Flow wrappers. Each collect call collects the upstream
 * flow again and passes every value through a wrapping collector on its way to the downstream one.
 */
package flow.ops

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun <T> Flow<T?>.filterNotNull(): Flow<T> =
    object : Flow<T> {
        override suspend fun collect(collector: FlowCollector<T>) {
            this@filterNotNull.collect(FilterNotNullCollector(collector))
        }
    }

fun <T> Flow<T>.onEach(action: suspend (T) -> Unit): Flow<T> =
    object : Flow<T> {
        override suspend fun collect(collector: FlowCollector<T>) {
            this@onEach.collect(OnEachCollector(collector, action))
        }
    }
