/*
 * Wraps a downstream collector and forwards only non-null values, silently dropping nulls.
 */
package flow.ops

import kotlinx.coroutines.flow.FlowCollector

class FilterNotNullCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        if (value != null) {
            collector.emit(value)
        }
    }
}
