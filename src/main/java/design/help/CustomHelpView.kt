/*
 * Lays out help entries as tertiary buttons in a horizontally centred column, spaced by the
 * theme's medium dimension.
 */
package design.help

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import design.button.DesignTertiaryButton
import design.theme.DesignTheme

@Composable
fun CustomHelpView(helpLinks: List<DesignHelpEntry>, modifier: Modifier = Modifier) {

    Column(
        verticalArrangement = Arrangement.spacedBy(DesignTheme.dimens.medium),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
    ) {
        // Buttons appear in list order; an empty list leaves an empty column.
        helpLinks.forEach { helpLink ->
            DesignTertiaryButton(text = helpLink.label.composeString()) {
                invokeOnClick(helpLink)
            }
        }
    }
}

private fun invokeOnClick(helpLink: DesignHelpEntry) {
    // The callback receives the link first, then the page reference, which may be null.
    helpLink.onClick.invoke(helpLink.link, helpLink.linkPageRef)
}
