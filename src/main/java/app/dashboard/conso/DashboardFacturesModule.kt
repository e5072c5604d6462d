/*
 * Draws the bills module of the dashboard: a clickable card holding a heading, a details row and a
 * text link, with clicks on the card passed to onClick. The details row reads amount, date text
 * and load state from DashboardFacturesDetailsData and, while the state is LOADING, turns its text
 * column into a shimmering placeholder at 70% of the width.
 */
package app.dashboard.conso

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.Spacing
import app.theme.SelfcareTypography
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.loading.LoadState
import dashboard4.DashboardModuleCard
import theme.compose.util.shimmerLoading

@Composable
fun DashboardFacturesModule(
    data: DashboardFacturesModuleData,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The content lambda receives contentSafeSpacing from the card, and the column uses it as
    // padding so the text stays clear of the card's edges.
    DashboardModuleCard(
        onClick = onClick, modifier = modifier
    ) { contentSafeSpacing ->
        Column(
            modifier = Modifier.padding(contentSafeSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Marked as a heading in semantics so accessibility services can jump to the module by
            // its title.
            Text(stringResource(id = ResourceIds.dashboardFacturesTitle),
                modifier = Modifier
                    .padding(bottom = Spacing.spacing16)
                    .semantics { heading() }, style = SelfcareTypography.h1)
            FactureDetailsRow(
                data = data.details, modifier = Modifier.padding(bottom = Spacing.spacing16)
            )
            // Only a resource id is passed here; the click action given to this composable goes to
            // the card, not to the link.
            DashboardTextLink(ResourceIds.dashboardFacturesLink)
        }
    }
}

@Composable
fun FactureDetailsRow(data: DashboardFacturesDetailsData, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The null contentDescription makes screen readers skip the icon and read only the texts.
        Image(
            painter = painterResource(id = DrawableIds.icFacture),
            contentDescription = null,
            modifier = Modifier.padding(end = Spacing.spacing8)
        )
        // While loading, the details column shows a rounded shimmer placeholder
        Column(
            modifier = Modifier.run { if (data.state == LoadState.LOADING) clip(RoundedCornerShape(5.dp)).fillMaxWidth(fraction = 0.7f).shimmerLoading() else this },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 20dp minimum height gives the amount line, and so the shimmer block, some height
            // even when the text is short or empty.
            Text(
                text = data.amount.composeString(), modifier = Modifier.defaultMinSize(minHeight = 20.dp), style = SelfcareTypography.t1Grey
            )
            // An empty date is still drawn during LOADING so the placeholder spans two lines; e.g.
            // an empty date after loading draws no second line.
            if (data.dateText.isNotEmpty() || data.state == LoadState.LOADING) {
                Text(
                    text = data.dateText.composeString(),
                    color = colorResource(id = ColorIds.labelT),
                    textAlign = TextAlign.End,
                    style = SelfcareTypography.h2
                )
            }
        }
    }
}
