/*
 * Shows the stored text in the t1 typography style.
 */
package buddy

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.theme.SelfcareTypography

/** RowScope content of the account header badge. */
internal class BuddyBadgeText(
    private val text: String,
) {
    /**
     * This is a member extension on its own class, so a call needs an instance as both receivers.
     */
    @Composable
    fun BuddyBadgeText.content(scope: RowScope) {
        Text(text = text, style = SelfcareTypography.t1())
    }
}
