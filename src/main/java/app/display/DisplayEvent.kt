/*
 * Navigation and UI events the display layer emits: test cancellation, a disabled-feature popup,
 * opening a URL with an analytics event, and fragment navigation with arguments.
 */
package app.display

import android.os.Bundle
import analytics.SimpleEvent

sealed interface DisplayEvent {

    data class DisplayTestCanceled(
        val isNetwork : Boolean
    ) :DisplayEvent

    data object DisplayFeatureDisabledPopup : DisplayEvent

    data class OpenUrlInBrowser(
        val url: String,
        val stat: SimpleEvent,
    ) : DisplayEvent

    data class NavigateToFragment(
        val viewKey: String,
        val data: Bundle,
    ) : DisplayEvent
}
