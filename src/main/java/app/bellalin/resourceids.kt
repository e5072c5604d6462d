/*
 * Draws two kinds of card content inside a Compose ColumnScope. TitleCardContent hands its model's
 * content to QuickAccessListContent with horizontal padding from the theme. BravaTixCardContent
 * draws one row: an icon tinted by the selected flag, then a title and an optional subtitle
 * stacked in a column. Each holder gets all its values in its constructor, and a caller runs its
 * draw extension from inside a Column.
 */
package app.bellalin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import app.list.QuickAccessListContent
import app.list.QuickAccessListUiModel
import design.theme.DesignTheme

/**
 * Holds a QuickAccessListUiModel and draws only its content property.
 */
private class TitleCardContent(
    private val uiModel: QuickAccessListUiModel,
) {
    @Composable
    fun ColumnScope.draw() {
        // Padding is horizontal only, set to the theme's medium dimension, with no vertical inset.
        QuickAccessListContent(
            model = uiModel.content,
            values = PaddingValues(horizontal = DesignTheme.dimens.medium)
        )
    }
}

/**
 * Every value is fixed at construction, so a change in selection or text needs a new instance.
 */
internal class BravaTixCardContent(
    private val modifier: Modifier,
    private val iconRes: Int,
    private val contentDescription: String?,
    private val selected: Boolean,
    private val title: String,
    private val subtitle: String?,
) {

    @Composable
    fun ColumnScope.draw() {

        // The caller's modifier goes on the row, not on the icon or the texts, and the theme's
        // medium spacing separates the icon from the text column.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(DesignTheme.dimens.medium),
            verticalAlignment = Alignment.CenterVertically,
        ) {

            Icon(
                modifier = Modifier.size(DesignTheme.dimens.mediumIcon),
                painter = painterResource(iconRes),
                contentDescription = contentDescription,
                tint = if (selected) DesignTheme.colors.bravaTixColors.selectedIconColor else DesignTheme.colors.bravaTixColors.unselectedIconColor
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    style = DesignTheme.typography.titleM,
                    textAlign = TextAlign.Start
                )
                // When subtitle is null, no second Text is made and the column holds only the
                // title.
                subtitle?.let {
                    Text(
                        text = it,
                        style = DesignTheme.typography.contentM,
                        textAlign = TextAlign.Start
                    )
                }
            }
        }
    }
}
