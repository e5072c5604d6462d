package pseudo

import persistent.list.b

/**
 * Holds the lines shown on the pseudo screen, plus a display flag.
 */
data class PseudoUiModel(
    val displayLineCount: Boolean,
    val pseudoLines: b<PseudoLineModel>
)
