/*
 * Holds the text for one ListLine row; the value may be absent.
 */
package app.list

import icontext.IconTextUiModel

data class ListLineUiModel(
    val description: IconTextUiModel,
    val value: IconTextUiModel?
)
