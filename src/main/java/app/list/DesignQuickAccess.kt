/*
 * Draws one quick-access row: an optional 40dp remote image, the icon-text description filling the
 * remaining width, and a trailing icon. Whether the row reacts to taps and how the icon is tinted
 * both depend only on whether model.onClick is null.
 */
package app.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import design.theme.DesignTheme
import icontext.DesignIconText
import coil3.compose.AsyncImage
import app.bellalin.DrawableIds

@Composable
fun DesignQuickAccess(
    model: QuickAccessUiModel,
    modifier: Modifier = Modifier,
) {
    // clickable comes before the caller's modifier and the vertical padding, so the touch target
    // covers the padded area; a null onClick disables the row rather than removing it.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .clickable(
                enabled = model.onClick != null,
                onClick = { model.onClick?.invoke() },
            )
            .then(modifier)
            .padding(vertical = DesignTheme.dimens.medium),
    ) {
        // Without an imageUrl, neither the image nor its padding is drawn, so the text starts at
        // the row's edge.
        if (model.imageUrl != null) {
            AsyncImage(
                model = model.imageUrl,
                contentDescription = null, // decorative
                modifier = Modifier
                    .padding(all = DesignTheme.dimens.medium)
                    .size(width = 40.dp, height = 40.dp),
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit,
            )
        }
        // Weight 1 gives the description all the width left after the image and icon, pushing the
        // icon to the end.
        DesignIconText(
            model = model.description,
            modifier = Modifier
                .padding(end = DesignTheme.dimens.medium)
                .weight(1f),
        )
        Icon(
            painter = painterResource(DrawableIds.trailingIcon),
            contentDescription = null, // decorative
            tint = if (model.onClick != null) {
                DesignTheme.colors.primaryButtonColors.containerColor
            } else {
                DesignTheme.colors.disable
            },
        )
    }
}
