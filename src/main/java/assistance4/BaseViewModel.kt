/*
 * Gives subclasses one event stream. emitEvent launches each emit in viewModelScope, and the
 * default MutableSharedFlow keeps no replay, so an event sent while nothing is collecting is lost.
 */
package assistance4

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {
    private val _events = MutableSharedFlow<AssistanceEvent>()
    val events = _events.asSharedFlow()

    protected fun emitEvent(event: AssistanceEvent) {
        viewModelScope.launch {
            _events.emit(event)
        }
    }
}
