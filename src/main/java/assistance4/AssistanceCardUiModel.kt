package assistance4

import androidx.annotation.StringRes
import assistance2.AssistanceRubriqueNode
import persistent.list.PersistentList

/**
 * Title is a string resource id; links are the card's rubrique nodes.
 */
data class AssistanceCardUiModel(
    @StringRes val cardTitleResId: Int,
    val links: PersistentList<AssistanceRubriqueNode>,
)
