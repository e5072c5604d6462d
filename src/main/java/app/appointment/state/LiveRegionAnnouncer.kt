package app.appointment.state

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/**
 * Creates a tiny semantic element that announces text changes to screen readers.
 * 
 * @param message The text message to be announced by the screen reader
 * @param liveRegion The announcement priority mode (Polite or Assertive). 
 *                  Defaults to Polite, which waits for the current speech to finish
 *                  before announcing new content.
 * 
 * Accessibility features:
 * - Uses a 1dp element to stay practically invisible
 * - Is not focusable, so it doesn't interfere with keyboard navigation
 * - Sets live region and content description semantics
 */
@Composable
fun LiveRegionAnnouncer(
    message: String, 
    liveRegion: LiveRegionMode = LiveRegionMode.Polite
) {
    // The 1dp box keeps the node in the layout while barely visible.
    Box(
        Modifier
            .size(1.dp)
            .focusable(false)
            .semantics {
                // The block runs again on recomposition, so a changed message updates the content
                // description that the live region reports.
                applySemantics(liveRegion, message, this)
            }
    )
}

/**
 * Polite waits for current speech to finish and Assertive interrupts it; the message becomes the
 * spoken content description.
 */
private fun applySemantics(liveRegion: LiveRegionMode, message: String, semanticsReceiver: SemanticsPropertyReceiver) {
    semanticsReceiver.liveRegion = liveRegion
    semanticsReceiver.contentDescription = message
}
