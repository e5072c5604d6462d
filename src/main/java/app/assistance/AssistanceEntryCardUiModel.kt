/*
 * Pairs an optional title with an immutable list of AssistanceRubriqueNode links for one card.
 */
package app.assistance

import assistance2.AssistanceRubriqueNode
import kotlinx.collections.immutable.ImmutableList

data class AssistanceEntryCardUiModel(
    val title: String?,
    val links: ImmutableList<AssistanceRubriqueNode>,
)
