/*
 * Renders a help block for the finalization flow: a title text above a hyperlink whose click opens
 * a contact page chosen by the active brand flag. Content hands the class's own fragment to
 * openContactLink, which asks that fragment to open the chosen URL.
 */
package vinci.finalization

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import flavor.FeatureFlags
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.SelfcareHyperLink

internal class ContactLinksContent(
    private val fragment: VinciFinalizationFragment,
) {

    private fun openContactLink(
        fragment: VinciFinalizationFragment,
    ) {
        // The primary brand is checked first, so it wins if both flags are set; with neither flag
        // set there is no else branch and the link click does nothing.
        when {
            FeatureFlags.isPrimaryBrand() -> fragment.openUrl("https://links.example/contact-main")
            FeatureFlags.isSecondaryBrand() -> fragment.openUrl("https://links.example/contact-alt")
        }
    }

    @Composable
    fun Content() {
        Column(
            modifier = Modifier
                .padding(top = Spacing.spacing21)
                .padding(top = Spacing.spacing21),
            verticalArrangement = Arrangement.spacedBy(Spacing.spacing7),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(ResourceIds.contactHelpTitle),
                style = SelfcareTypography.t1(),
            )
            val text = stringResource(ResourceIds.contactHelpLink)
            // The lambda captures the constructor fragment, so the link always opens through the
            // fragment this content was built with.
            SelfcareHyperLink(
                text = text,
                onClick = { openContactLink(fragment) },
            )
        }
    }
}
