/*
 * Renders a left-aligned text link in the primary hyperlink style, with a trailing link icon when
 * a feature flag is enabled. The string-resource overload resolves its text and delegates to the
 * String overload, so both share one layout.
 */
package app.dashboard.conso

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import flavor.FeatureFlags
import app.resources.DrawableIds2
import app.theme.SelfcareTypography

@Composable
fun DashboardTextLink(
    @StringRes textId: Int,
    modifier: Modifier = Modifier
) {
    // Resolved during composition, so the text follows the current configuration such as locale.
    val text = stringResource(id = textId)
    DashboardTextLink(text = text, modifier)
}

@Composable
fun DashboardTextLink(
    text: String,
    modifier: Modifier = Modifier
) {

    val typograph: TextStyle = SelfcareTypography.hyperLinkBtnPrimary()
    // Min intrinsic height makes the row exactly as tall as its content needs. That gives the
    // icon's fillMaxHeight(0.8f) a bounded height: 80% of the text's row height.
    Row(
        modifier = modifier
            .requiredHeight(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            modifier = Modifier,
            style = typograph,

            )
        if (FeatureFlags.isEnabled()) {
            // A null content description marks the icon as decorative, so accessibility services
            // skip it and read only the text.
            Icon(
                painter = painterResource(id = DrawableIds2.linkIcon),
                contentDescription = null,
                modifier = Modifier.fillMaxHeight(0.8f)
            )
        }
    }
}
