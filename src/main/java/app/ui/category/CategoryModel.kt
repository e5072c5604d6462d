package app.ui.category

import kotlinx.collections.immutable.PersistentList

/**
 * The web-service categories shown by the debug switcher, in display order.
 */
internal data class CategoryModel(
    val categories: PersistentList<Category>
)
