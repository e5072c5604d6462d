/*
 * Renders a vertical list of tappable link rows, each with an optional leading image, a label and
 * an optional sub-label, separated by inset dividers. linksColumn walks the list and composes one
 * linkCard per item, passing each row's click to the link's own invokeOnClick. linkCard picks the
 * image, decides on a dark-theme tint, and reads feature flags at composition time to choose the
 * sub-label's padding and text style.
 */
package app.selfcare.links

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import app.account.MonCompteLinkModel
import kotlinx.collections.immutable.ImmutableList
import flavor.FeatureFlags
import app.image.ImagePainters
import app.resources.StringIds
import app.theme.Spacing
import app.theme.SelfcareTypography
import app.theme.ThemeRoleColors
import app.ui.components.linkWithIcon
import app.ui.components.SelfcareDivider

@Composable
private fun linkCard(link: MonCompteLinkModel) {
    val text = link.label?.composeString()
    // A link whose label resolves to null renders nothing at all, not even its image, yet
    // linksColumn still draws the divider after it.
    if (text != null) {
        // A local drawable takes precedence over a URL when both are set; with neither, the
        // painter is null and linkWithIcon receives no image.
        val imagePainter = if (link.leftDrawable != null) {
            painterResource(link.leftDrawable)
        } else if (link.leftDrawableURL != null) {
            ImagePainters.painterFromUrl(link.leftDrawableURL)
        } else {
            null
        }

        // Tinting happens only when the system is in dark theme and the link allows it; SrcAtop
        // recolors just the image's non-transparent pixels.
        val colorFilter =
            if (isSystemInDarkTheme() && link.leftDrawableSupportTint) ColorFilter.tint(
                colorResource(StringIds.labelY),
                blendMode = BlendMode.SrcAtop,
            ) else null

        linkWithIcon(
            content = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(text = text, style = SelfcareTypography.link)
                    // The second line appears only when subLabel is present and resolves to a
                    // non-null string.
                    link.subLabel?.composeString()?.let {
                        Text(
                            text = it,
                            modifier = if (FeatureFlags.isSubLabelPaddingEnabled()) Modifier.padding(
                                top = Spacing.spacing4
                            ) else Modifier,
                            style = if (FeatureFlags.isNewSubLabelStyle()) SelfcareTypography.link.copy(
                                color = ThemeRoleColors.greyTextColor()
                            ) else SelfcareTypography.t3
                        )
                    }
                }
            },
            colorFilter = colorFilter,
            painter = imagePainter,
            onClick = link::invokeOnClick,
            padding = PaddingValues(
                horizontal = Spacing.spacing24,
                vertical = Spacing.spacing15
            ),
        )
    }
}

@Composable
fun linksColumn(links: ImmutableList<MonCompteLinkModel>, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        links.forEachIndexed { index, link ->
            linkCard(link = link)
            // A divider follows every item except the last, so three links give two dividers and
            // an empty list draws nothing.
            if (index != links.size - 1) SelfcareDivider(Modifier.padding(horizontal = Spacing.spacing24))
        }
    }
}
