/*
 * Adds the included-options details to a lazy list item, with bottom spacing, only when the UI
 * model carries included options.
 */
package app.pillar.details

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import design.theme.DesignTheme

internal class OptionsBlockItem(
    private val uiModel: UiModel
) {
    @Composable
    fun LazyItemScope.renderContent() {
        // A null includedOptions draws nothing at all, not even the padding.
        uiModel.includedOptions?.let { model ->
            PillarDetailsScreens.IncludedOptionsDetails(
                model = model,
                modifier = Modifier.padding(bottom = DesignTheme.dimens.itemSpacing())
            )
        }
    }
}
