/*
 * Holds the origin and destination input fields and the help links shown below them.
 */
package composables

import design.help.DesignHelpEntry

internal data class CountrySelectionUiModel(
    val from: InputTextModel,
    val to: InputTextModel,
    val bottomHelpLink: List<DesignHelpEntry>
)
