/*
 * Wraps a plain callback as a FlowCollector, so every emitted event is handed to it in order.
 */
package assistance4

import kotlinx.coroutines.flow.FlowCollector

class HomeEventCollector(
    private val navigationCallback: (AssistanceEvent) -> Unit,
) : FlowCollector<AssistanceEvent> {
    override suspend fun emit(value: AssistanceEvent) {
        navigationCallback(value)
    }

}
