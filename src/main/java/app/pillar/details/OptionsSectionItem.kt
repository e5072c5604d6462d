/*
 * Shows the subscribed option details inside a lazy list item and wires both callbacks to the view
 * model. Opening an option navigates to a fixed route with arguments built from its id, mandatory
 * flag and title. Selecting an option forwards the action.
 */
package app.pillar.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.offer.option.OptionDetailsFragment

internal class OptionsSectionItem(
    private val uiModel: UiModel,
    private val viewModel: PillarDetailsViewModel
) {
    @Composable
    fun LazyItemScope.renderContent() {
        // Nothing is drawn when subscribedOptions is null.
        uiModel.subscribedOptions?.let { model ->
            PillarDetailsScreens.SubscribedOptionsDetails(
                model = model,
                navigateToOption = { id, isMandatory, screenTitle ->
                    viewModel.navigateTo(
                        route = "/offre/pilier/option",
                        args = OptionDetailsFragment.buildArgs(id, isMandatory, screenTitle)
                    )
                },
                selectOption = viewModel::handleOptionAction
            )
        }
    }
}
