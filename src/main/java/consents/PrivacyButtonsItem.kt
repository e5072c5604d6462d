/*
 * Holds the screen data, two link strings, an action callback and a PrivacyActionListener, and
 * forwards all five unchanged to showLinksAndFooter whenever renderButtons runs.
 */
package consents

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import privacy.ui.PrivacyActionListener

/**
 * Helper to render footer buttons and links of the privacy consents screen.
 */
internal class PrivacyButtonsItem(
    private val data: PrivacyConsentsScreenData,
    private val firstLink: String,
    private val secondLink: String,
    private val onAction: (PrivacyConsentsAction) -> Unit,
    private val config: PrivacyActionListener
) {
    /**
     * As a LazyItemScope extension, this is callable only from inside a lazy list item block.
     */
    @Composable
    fun LazyItemScope.renderButtons() {
        showLinksAndFooter(
            data = data,
            firstLink = firstLink,
            secondLink = secondLink,
            onAction = onAction,
            config = config
        )
    }
}
