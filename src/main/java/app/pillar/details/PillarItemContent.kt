/*
 * Draws up to two blocks in a lazy list item from the UI model. An error card appears when an
 * ineligibility message is set, and a card with a primary button for adding options appears when
 * addOptions is set. Either, both or neither may appear, in that order.
 */
package app.pillar.details

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bellalin.SelfcareDesignSystem
import design.theme.DesignTheme

internal class PillarItemContent(
    private val uiModel: UiModel,
    private val viewModel: PillarDetailsViewModel
) {
    @Composable
    fun LazyItemScope.renderContent() {
        uiModel.pillarIneligibilityMessage?.run {
            // The card has no close action and nothing below its message.
            SelfcareDesignSystem.ErrorCard(
                null,
                message = this,
                modifier = Modifier.padding(horizontal = DesignTheme.dimens.medium),
                content = PillarComposables.emptyLambda
            )
        }
        // The button's label, enabled state and click all come from the same addOptions value,
        // which is passed whole to the view model's option handler.
        uiModel.addOptions?.run {
            SelfcareDesignSystem.EmptyCard(content = {
                SelfcareDesignSystem.PrimaryButton(
                    text = this@run.action.composeString(),
                    enabled = this@run.enable,
                    onClick = { viewModel.handleOptionAction(this@run) }
                )
            })
        }
    }
}
