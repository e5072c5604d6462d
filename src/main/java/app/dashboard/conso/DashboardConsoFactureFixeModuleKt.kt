/*
 * Renders a dashboard card that shows either an error message or a period header, a bill tile and
 * a consumption tile side by side, and a details link. DashboardConsoFactureFixeModule picks
 * between the two layouts from errorMessage. ConsoAndFacture places Facture then Conso in one Row,
 * and each takes an equal weighted share of its width. Each tile delegates to a details row that
 * swaps in a clipped shimmer while its data's state is LOADING. Clicks travel outward through the
 * passed lambdas; nothing here holds state.
 */
package app.dashboard.conso

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import app.appointment.slot.isNullOrEmpty
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.resources.StringIds
import app.loading.LoadState
import dashboard4.DashboardModuleCard
import theme.compose.util.shimmerLoading

/**
 * Declared on RowScope so weight(1f) can be used; this means it can only be called inside a Row,
 * where it splits the width equally with Facture.
 */
@Composable
fun RowScope.Conso(
    conso: DashboardConsoHorsForfaitData,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .weight(1f)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.CenterStart
    ) {
        ConsoDetailsRow(conso)
    }
}

@Composable
fun ConsoAndFacture(
    conso: DashboardConsoHorsForfaitData,
    facture: DashboardFacturesDetailsData,
    onClickConso: () -> Unit,
    onClickFacture: () -> Unit,
    modifier: Modifier = Modifier
) {
    // IntrinsicSize.Min bounds the row to its tallest child's minimum intrinsic height, which
    // gives FactureDetailsRow's fillMaxHeight a finite height to fill, matching the conso tile.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Facture(
            facture = facture,
            onClick = onClickFacture
        )

        // The fixed 8dp gap is measured first, and the two weight(1f) tiles split what remains, so
        // on a 300dp row each tile gets 146dp.
        Spacer(modifier = Modifier.width(8.dp))

        Conso(
            conso = conso,
            onClick = onClickConso
        )
    }
}

@Composable
fun ConsoDetailsRow(data: DashboardConsoHorsForfaitData) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(DrawableIds2.ic_dashboard_conso),
            contentDescription = null,
            modifier = Modifier.padding(end = Spacing.spacing8)
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (data.state == LoadState.LOADING) {
                        Modifier
                            .clip(RoundedCornerShape(5.dp))
                            .shimmerLoading()
                    } else {
                        Modifier
                    }
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = data.title.composeString(),
                style = SelfcareTypography.t1Grey
            )
            Text(
                text = data.amount.composeString(),
                color = colorResource(id = ResourceIds.labelT),
                textAlign = TextAlign.End,
                style = SelfcareTypography.h2
            )
        }
    }
}

@Composable
fun DashboardConsoFactureFixeModule(
    data: DashboardConsoFactureFixeModuleData,
    onClickConso: () -> Unit,
    onClickFacture: () -> Unit
) {
    DashboardModuleCard(null) {
        Column(
            modifier = Modifier.padding(it),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // A non-null errorMessage replaces the whole content with one text. let returns Unit
            // from Column, which is non-null, so the run branch only executes when errorMessage is
            // null.
            data.errorMessage?.let { errorMessage ->
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        modifier = Modifier.padding(
                            horizontal = Spacing.spacing15, vertical = Spacing.spacing7
                        ), text = errorMessage.composeString(), style = SelfcareTypography.t3Grey
                    )
                }
            } ?: run {
                Period(data.period)
                ConsoAndFacture(
                    conso = data.consoHorsForfaitData,
                    facture = data.factureData,
                    onClickConso = onClickConso,
                    onClickFacture = onClickFacture,
                    modifier = Modifier.padding(top = Spacing.spacing16)
                )
                Spacer(modifier = Modifier.height(Spacing.spacing16))
                // This link invokes onClickFacture, the same callback as the bill tile, not
                // onClickConso.
                DashboardTextLink(
                    textId = StringIds.dashboard_module_conso_voir_details, modifier = Modifier.clickable {
                        onClickFacture()
                    })
            }
        }
    }
}

@Composable
fun RowScope.Facture(
    facture: DashboardFacturesDetailsData, onClick: () -> Unit
) {
    // Uses the same weight(1f) as Conso, so the two tiles stay the same width whatever their
    // content.
    Box(
        modifier = Modifier
            .weight(1f)
            .clickable(onClick = onClick), contentAlignment = Alignment.CenterStart
    ) {
        FactureDetailsRow(facture)
    }
}

@Composable
fun FactureDetailsRow(data: DashboardFacturesDetailsData) {
    Row(
        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(DrawableIds2.ic_dashboard_facture),
            contentDescription = null,
            modifier = Modifier.padding(end = Spacing.spacing8)
        )

        // fillMaxHeight only has a bounded height to fill because ConsoAndFacture sizes the row
        // with IntrinsicSize.Min; while loading, this lets the empty shimmer column take the
        // tile's height.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .then(
                    if (data.state == LoadState.LOADING) {
                        Modifier
                            .clip(RoundedCornerShape(5.dp))
                            .shimmerLoading()
                    } else {
                        Modifier
                    }
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // During loading no text is composed at all, so only the shimmer box is visible.
            if (data.state != LoadState.LOADING) {
                // An empty composed date falls back to the "undefined date" string resource; for
                // example, a dateText composing to "" shows that resource instead of a blank line.
                val date = data.dateText.composeString().takeIf { it.isNotEmpty() }
                    ?: stringResource(StringIds.dashboard_module_conso_date_facture_undefined)

                Text(
                    text = date, style = SelfcareTypography.t1Grey
                )

                // The amount line is left out when data.amount is empty, so the tile then shows
                // only the date.
                if (data.amount.isNotEmpty()) {
                    Text(
                        text = data.amount.composeString(),
                        color = colorResource(id = ResourceIds.labelT),
                        textAlign = TextAlign.End,
                        style = SelfcareTypography.h2
                    )
                }
            }
        }
    }
}

@Composable
fun Period(
    data: FirstLineData
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The heading is drawn only when titleText is non-null and composes to a non-blank string.
        // The heading() semantics with merged descendants lets accessibility services treat it as
        // a section title.
        data.titleText?.composeString().takeIf { !it.isNullOrBlank() }
            ?.let { t ->
                Text(
                    text = t,
                    modifier = Modifier.semantics(mergeDescendants = true) {
                        heading()
                    }, style = SelfcareTypography.h1
                )
            }

        // Uses the imported isNullOrEmpty check, so a null or empty dateText skips the temporality
        // line entirely; otherwise withShimmer is passed through to control its loading look.
        data.dateText.takeIf { dateText ->
            dateText.isNullOrEmpty().not()
        }?.let { dateText ->
            DashboardConsoModuleTemporalityText(
                data.withShimmer,
                dateText.composeString(),
                SelfcareTypography.t1Grey
            )
        }
    }
}
