/*
 * Renders the body of a media price card as a vertical column with one price row for each media
 * price in the model. Each nullable price decides whether its row appears: a null value drops the
 * row completely. If every price is null, the column is empty.
 */
package app.roaming.prices

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources.ResourceIds
import app.theme.Spacing

fun interface PriceCardVisibilityContent{

    @Composable
    fun content()

}

class PriceCardVisibilityContentImpl(private val mediaPriceModel: MediaPriceModel): PriceCardVisibilityContent {

    @Composable
    override fun content() {
        Column(
            verticalArrangement = Arrangement.spacedBy(Spacing.spacing14),
            horizontalAlignment = Alignment.Start,
        ) {
            // The order of these blocks sets the display order: outgoing text, then picture, then
            // video, then incoming. The spacing14 gap is placed only between rows that are
            // actually shown.
            mediaPriceModel.outgoingTextMedia?.let {
                PriceRow(
                    label = stringResource(ResourceIds.outgoingTextMediaLabel),
                    value = it,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            mediaPriceModel.outgoingPictureMedia?.let {
                PriceRow(
                    label = stringResource(ResourceIds.outgoingPictureMediaLabel),
                    value = it,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            mediaPriceModel.outgoingVideoMedia?.let {
                PriceRow(
                    label = stringResource(ResourceIds.outgoingVideoMediaLabel),
                    value = it,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            // Incoming media has one row, with no split into text, picture and video.
            mediaPriceModel.incomingMedia?.let {
                PriceRow(
                    label = stringResource(ResourceIds.incomingMediaLabel),
                    value = it,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }

}
