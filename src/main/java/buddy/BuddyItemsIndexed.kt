/*
 * Builds one padded account card per lazy-list row and binds the row's account into the toggle and
 * click callbacks, so the card's callbacks take no account argument.
 */
package buddy

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.buddy.BuddyAccountUiModel
import app.theme.Spacing

/** Row content of the indexed account list. */
class BuddyItemsIndexed(
    private val accounts: List<BuddyAccountUiModel>,
    private val onToggle: (BuddyAccountUiModel, Boolean) -> Unit,
    private val onClick: (BuddyAccountUiModel) -> Unit,
    private val onLinkClick: (BuddyAccountUiModel) -> Unit,
    private val onManage: () -> Unit,
    private val items: List<BuddyAccountUiModel>,
) {
    @Composable
    fun BuddyItemsIndexed.rowContent(
        scope: LazyItemScope,
        i: Int,
    ) {
        // Throws for an index outside accounts.
        val account = accounts[i]
        // onToggle and onClick are wrapped to bind this row's account, while onLinkClick and
        // onManage pass through. The first row has no top padding, and bottom padding is spacing14
        // only when i equals items.lastIndex, checked against items rather than accounts; with
        // three items, row 0 gets top 0 and bottom spacing7, and row 2 gets top spacing7 and
        // bottom spacing14.
        bezelAccountCard(
            account = account,
            onToggle = { checked -> onToggle(account, checked) },
            onClick = { onClick(account) },
            onLinkClick = onLinkClick,
            onManage = onManage,
            modifier =
                Modifier.padding(
                    top = if (i == 0) { 0.dp } else { Spacing.spacing7 },
                    bottom = if (i == items.lastIndex) { Spacing.spacing14 } else { Spacing.spacing7 },
                ),
        )
    }
}
