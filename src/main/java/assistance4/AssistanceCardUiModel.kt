/*
 * Holds the title string resource and the account links shown on one assistance card.
 */
package assistance4

import androidx.annotation.StringRes
import app.account.MonCompteLinkModel
import kotlinx.collections.immutable.ImmutableList

data class AssistanceCardUiModel(
    @StringRes val cardTitleResId: Int,
    val links: ImmutableList<MonCompteLinkModel>,
)
