/*
 * Wraps a content block with mutable selected and enabled flags; equality is by reference only,
 * while the hash mixes the block with both flags.
 */
package dashboard2

import content.blocks.ContentBlock

class ArrowItemUiModel(
    val item: ContentBlock,
) {
    var selected: Boolean = false
    var enabled: Boolean = false

    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override fun hashCode(): Int {
        var result = item.hashCode()
        result = 31 * result + selected.hashCode()
        result = 31 * result + enabled.hashCode()
        return result
    }
}
