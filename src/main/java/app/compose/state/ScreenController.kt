/*
 * Shares one pending-event slot and the latest callback of each kind between the request methods
 * and dispatch. A new refresh overwrites any pending event, while a preload is only queued into an
 * empty slot. dispatch leaves the event in the slot, so each later dispatch call replays it again.
 */
package app.compose.state

/**
 * Forwards refresh and preload requests to the callbacks of a screen. A request made before the
 * matching callback is registered is kept and replayed by [dispatch].
 */
class ScreenController {
    private var event: ScreenEvent? = null
    private var refreshCallback: ((invokeWebServiceIfNeeded: Boolean) -> Unit)? = null
    private var preloadCallback: ((lastSessionUpdate: Long?) -> Unit)? = null

    fun setLastSessionUpdate(lastSessionUpdate: Long?) {
        if (preloadCallback != null) {
            preloadCallback?.invoke(lastSessionUpdate)
        } else if (event == null) {
            event = ScreenEvent.PreloadData(lastSessionUpdate)
        }
    }

    fun refresh(invokeWebServiceIfNeeded: Boolean) {
        if (refreshCallback != null) {
            refreshCallback?.invoke(invokeWebServiceIfNeeded)
        } else {
            // Overwrites any pending preload or refresh, so only the latest flag is kept;
            // refresh(true) then refresh(false) before dispatch replays only false.
            event = ScreenEvent.RefreshData(invokeWebServiceIfNeeded)
        }
    }

    fun dispatch(refreshCallback: ((invokeWebServiceIfNeeded: Boolean) -> Unit)?,
                 preloadCallback: ((lastSessionUpdate: Long?) -> Unit)?) {
        // A null argument keeps the callback registered earlier, so refresh and preload can be
        // registered in separate calls.
        if (refreshCallback != null) {
            this.refreshCallback = refreshCallback
        }

        if (preloadCallback != null) {
            this.preloadCallback = preloadCallback
        }

        // Replays with the callbacks now held; if the matching one is still null, nothing runs.
        event?.run {
            when(this) {
                is ScreenEvent.PreloadData -> {
                    this@ScreenController.preloadCallback?.invoke(this.lastSessionUpdate)
                }
                is ScreenEvent.RefreshData -> {
                    this@ScreenController.refreshCallback?.invoke(this.invokeWebServiceIfNeeded)
                }
            }
        }
    }

    private sealed interface ScreenEvent {
        data class RefreshData(val invokeWebServiceIfNeeded: Boolean) : ScreenEvent
        data class PreloadData(val lastSessionUpdate: Long?): ScreenEvent
    }
}
