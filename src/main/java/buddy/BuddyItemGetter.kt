package buddy

import app.buddy.BuddyAccountUiModel

/** Content type getter for the indexed items; no content type is set. */
class BuddyItemGetter(
    private val items: List<BuddyAccountUiModel>,
) {
    /**
     * Returns null for every valid index, so no item declares a content type.
     */
    fun buddyItemGetter(index: Int): Any? {
        // The item is still looked up, so an index out of range fails as before.
        items[index]
        return null
    }
}
