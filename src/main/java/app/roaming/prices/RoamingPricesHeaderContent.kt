/*
 * Builds the roaming prices header as a top-down stack: an optional advice card, a divider with
 * horizontal padding, then the bottom help links. The model supplies the content, and the view
 * model handles link taps. A tap in the advice card passes its preference string to
 * navigateToLink.
 */
package app.roaming.prices

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.bellalin.SelfcareDesignSystem
import app.theme.Spacing
import app.ui.components.SelfcareDivider

fun interface RoamingPricesHeaderContent {

    @Composable
    fun contents()
}

class RoamingPricesHeaderContentImpl(
    private val model: RoamingPricesModel,
    private val viewModel: RoamingPricesViewModel
) : RoamingPricesHeaderContent {

    @Composable
    override fun contents() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // With no advice, the divider is the first item shown.
            model.advice?.let {
                AdviceCard(
                    advice = it,
                    onLinkClick = { preference: String ->
                        selectValue(
                            viewModel,
                            preference
                        )
                    }
                )
            }
            SelfcareDivider(modifier = Modifier.padding(horizontal = Spacing.spacing15))

            SelfcareDesignSystem.BottomHelpView(
                helpLinks = model.bottomHelpLink
            )
        }
    }

    /**
     * Only the tapped preference string is forwarded, and null is always passed as the second
     * argument.
     */
    private fun selectValue(viewModel: RoamingPricesViewModel, preference: String) {
        viewModel.navigateToLink(preference, null)
    }
}
