/*
 * Holds the WPS screen's optional error dialog and whether the connection succeeded.
 */
package jalsarel.wps

import app.ui.components.DialogState

data class JalsaRelConnexionWPSScreenData(
    val dialogState: DialogState? = null,
    val state: WpsState = WpsState.Default
) {
    enum class WpsState {
        Default, Success
    }
}
