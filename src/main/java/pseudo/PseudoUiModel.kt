/*
 * Lists the alias lines to show, with a flag for displaying their count.
 */
package pseudo

import kotlinx.collections.immutable.PersistentList

data class PseudoUiModel(
    val displayLineCount: Boolean,
    val pseudoLines: PersistentList<PseudoLineModel>
)
