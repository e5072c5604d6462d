/*
 * Wraps a shared flow so that values passed to execute reach every collector of the read-only flow
 * that getScope returns.
 */
package app.activation5

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class BooleanStateHolder(replayLatest: Boolean) : ScopedExecutor {

    /**
     * With replay 1, a new collector first gets the latest emitted value. With 0, it only sees
     * later emissions.
     */
    private val flow = MutableSharedFlow<Any?>(replay = if (replayLatest) 1 else 0)
    private val readOnlyFlow: SharedFlow<Any?> = flow.asSharedFlow()

    companion object {
        private val LOG = org.slf4j.LoggerFactory.getLogger(BooleanStateHolder::class.java)
    }

    override suspend fun execute(value: Any?) = flow.emit(value)

    override fun getScope() = readOnlyFlow
}
