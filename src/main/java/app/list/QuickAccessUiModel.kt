/*
 * Describes a quick-access entry whose click handler and image are optional.
 */
package app.list

import icontext.IconTextUiModel

data class QuickAccessUiModel(
    val description: IconTextUiModel,
    val onClick: (() -> Unit)?,
    val imageUrl: String? = null
)
