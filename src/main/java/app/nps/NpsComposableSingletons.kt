/*
 * Holds the composable header lambda for NPS dialogs, drawn inside a BoxScope. Feature flags
 * choose between a padded, size-capped logo centred in the box and a full-width bitmap scaled to
 * its own proportions. If neither flag is on, the lambda draws nothing. NpsHelper hands this
 * shared lambda out as the dialogs' header background.
 */
package app.nps

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.unit.dp
import app.resources.DrawableIds2
import app.ui.components.LegacyImage
import app.theme.Spacing
import flavor.FeatureFlags

internal object NpsComposableSingletons {
    val npsLambda: @Composable BoxScope.() -> Unit = {
        if(FeatureFlags.isNpsNewLayout()) {
            LegacyImage(
                Modifier
                    .padding(top = Spacing.spacing21, bottom = Spacing.spacing7)
                    .sizeIn(maxWidth = 80.dp, maxHeight = 80.dp)
                    .align(Alignment.Center), DrawableIds2.npsLogo, null)
        } else if(FeatureFlags.isNpsLogoImage()) {
            // The aspect ratio comes from the bitmap's pixel size. For example, a 400×100 bitmap
            // gives 4f, so the image is as tall as a quarter of the available width.
            val bitmap = ImageBitmap.imageResource(id = DrawableIds2.npsLogo)
            Image(
                bitmap = bitmap,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth()
                    .aspectRatio(bitmap.width.toFloat() / bitmap.height.toFloat())
            )
        }
    }
}
