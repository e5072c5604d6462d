/*
 * Renders each option of the included-options model as a text row with the same left icon, in list
 * order.
 */
package app.pillar.details

import androidx.compose.runtime.Composable
import app.bellalin.SelfcareDesignSystem
import app.resources.DrawableIds

internal class IncludedOptionsContent(
    private val model: IncludedOptionsModel
) {
    @Composable
    fun renderOptions() {
        // An empty options list draws nothing.
        model.options.forEach {
            SelfcareDesignSystem.TextWithLeftIcon(
                text = it.name.composeString(),
                icon = DrawableIds.includedOptionIcon
            )
        }
    }
}
