package conso

import j00.t0_2

sealed interface ClickEvents {
    /**
     * Callers that pass only a uri get the default data map.
     */
    data class ActionClick(val uri: String?, val data: Map<*, *> = t0_2.i()) : ClickEvents
}
