package app.assistance

import persistent.list.b

/**
 * title may be null; equality also relies on links' own equals.
 */
data class AssistanceEntryCardUiModel(
    val title: String?,
    val links: b<String>,
)
