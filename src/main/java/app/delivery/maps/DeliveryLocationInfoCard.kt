/*
 * Shows a delivery location as a bold label, its address and, when present, an opening-hours
 * table, all emitted into the caller's Column. The table has a bold heading and one full-width row
 * per opening-hours entry. Each row has a cell for the entry's label and one cell per info string,
 * all equally weighted.
 */
package app.delivery.maps

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import delivery2.DeliveryLocationInfo

@Composable
fun ColumnScope.DeliveryLocationInfoCard(location: DeliveryLocationInfo) {

    // label and adress are converted through composeString() before display, as are the
    // opening-hours labels and info strings below.
    Text(
        text = location.label.composeString(),
        style = SelfcareTypography.t1(),
        fontWeight = FontWeight.Bold
    )

    Text(
        text = location.adress.composeString(),
        style = SelfcareTypography.t1()
    )

    // A null openingHoursInfos hides both heading and rows, while an empty list still shows the
    // heading with no rows under it.
    location.openingHoursInfos?.let { openingHoursInfo ->

        Text(
            modifier = Modifier.padding(top = Spacing.spacing14, bottom = Spacing.spacing7),
            text = stringResource(ResourceIds.openingHoursLabel),
            style = SelfcareTypography.t1(),
            fontWeight = FontWeight.Bold
        )

        // Null entries are skipped instead of leaving blank rows.
        openingHoursInfo.filterNotNull().forEach { oh ->

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // Every cell has weight 1f, so the row width is split equally: a label with two
                // info strings gives three cells of a third each, and a null info leaves the label
                // alone across the whole row.
                Box(modifier = Modifier.weight(weight = 1f), contentAlignment = Alignment.TopStart) {
                    Text(
                        text = oh.label.composeString(),
                        style = SelfcareTypography.t1()
                    )
                }

                // Row uses Alignment.Top, so cells whose text wraps to more lines keep their first
                // line level with the others.
                oh.info?.forEach { s ->
                    Box(modifier = Modifier.weight(weight = 1f), contentAlignment = Alignment.TopStart) {
                        Text(
                            text = s.composeString(),
                            style = SelfcareTypography.t1()
                        )
                    }
                }
            }
        }
    }
}
