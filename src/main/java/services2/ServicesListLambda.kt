/*
 * Renders the services screen as a vertically scrolling column with one titled card per entry of
 * the UI model, each card wrapping that entry's list of navigation links.
 */
package services2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.compose.state.getLocal
import design.theme.DesignTheme
import app.bellalin.SelfcareDesignSystem

object ServicesListLambda {

    @Composable
    fun renderServices(uiModel: ServicesUiModel) {
        // Scrolling is applied before padding, so the padding from getLocal().current sits inside
        // the scrollable content rather than around it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(getLocal().current),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Cards keep the order of uiModel.cards, each separated by the theme's medium bottom
            // gap; an empty list leaves the column blank.
            uiModel.cards.forEach { card ->
                SelfcareDesignSystem.TitleCard(
                    title = card.title.composeString(),
                    modifier = Modifier.padding(bottom = DesignTheme.dimens.medium)
                ) {
                    SelfcareDesignSystem.NavigationLinkList(
                        card.links
                    )
                }
            }
        }
    }
}
