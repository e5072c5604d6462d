/*
 * Draws one ZoneData as a full-width row. The title and optional subtitle are stacked on the left,
 * and the consumption label, when conso is present, sits at the right edge.
 */
package conso

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.SelfcareTypography
import app.theme.Spacing

internal class ZoneHorsForfaitContent(private val zone: ZoneData) {
    @Composable
    fun content() {
        // SpaceBetween pushes the text column to the start and the label to the end. The end
        // padding keeps the label off the edge, and CenterVertically centres it against a one- or
        // two-line column.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = Spacing.spacing15),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.padding(vertical = Spacing.spacing14),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = zone.titre,
                    style = SelfcareTypography.h1(),
                )

                // Without a subtitle, only the title line is drawn.
                zone.subtitle?.let { subtitle ->
                    Text(
                        text = subtitle,
                        style = SelfcareTypography.h2(),
                    )
                }
            }

            // With no conso nothing is drawn on the right. A conso whose libelle is null still
            // draws an empty Text.
            zone.conso?.let { conso ->
                Text(
                    text = conso.libelle.orEmpty(),
                    style = SelfcareTypography.h1(),
                )
            }
        }
    }
}
