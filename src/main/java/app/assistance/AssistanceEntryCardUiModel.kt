package app.assistance

import kotlinx.collections.immutable.PersistentList

/**
 * title may be null; equality also relies on links' own equals.
 */
data class AssistanceEntryCardUiModel(
    val title: String?,
    val links: PersistentList<String>,
)
