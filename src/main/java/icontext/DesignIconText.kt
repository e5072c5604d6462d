/*
 * Renders an optional icon beside up to three stacked text lines, and a model-based overload
 * forwards each model field to the parameter-based version. With no icon, only the private text
 * column is drawn, and it receives the caller's modifier. With an icon, the icon and the text
 * column go in a Row (LEFT) or a Column (TOP), spaced by the theme's medium dimension. The text
 * column emits a Text only for each non-null string, in title, subtitle, tag order.
 */
package icontext

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import design.theme.DesignTheme

/**
 * Композайбл-хелпер, который рендерит "иконка + текст" в зависимости от позиции.
 */
@Composable
fun DesignIconText(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    tag: String? = null,
    @DrawableRes icon: Int? = null,
    iconContentDescription: String? = null,
    iconPosition: Edge = Edge.LEFT,
    iconSize: IconSize = IconSize.MEDIUM,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    textAlign: TextAlign = TextAlign.Start,
) {
    // The early return keeps the layout below from running without an icon, and lets icon be
    // smart-cast to a non-null Int for painterResource.
    if (icon == null) {
        DesignTextColumn(
            modifier = modifier,
            title = title,
            subtitle = subtitle,
            tag = tag,
            horizontalAlignment = horizontalAlignment,
            textAlign = textAlign,
        )
        return
    }

    when (iconPosition) {
        // Only this branch passes LocalContentColor.current as the tint explicitly.
        Edge.LEFT -> Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(DesignTheme.dimens.medium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(icon),
                contentDescription = iconContentDescription,
                modifier = Modifier.size(iconSize.toDp()),
                tint = LocalContentColor.current,
            )
            // The inner text column gets no modifier, so the caller's size or padding applies to
            // the whole Row rather than to the text.
            DesignTextColumn(
                title = title,
                subtitle = subtitle,
                tag = tag,
                horizontalAlignment = horizontalAlignment,
                textAlign = textAlign,
            )
        }

        // The Column always centres the icon and the text block horizontally; horizontalAlignment
        // only aligns lines inside the text column.
        Edge.TOP -> Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(DesignTheme.dimens.medium),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                painter = painterResource(icon),
                contentDescription = iconContentDescription,
                modifier = Modifier.size(iconSize.toDp()),
            )
            DesignTextColumn(
                title = title,
                subtitle = subtitle,
                tag = tag,
                horizontalAlignment = horizontalAlignment,
                textAlign = textAlign,
            )
        }
    }
}

/**
 * Удобная обёртка, которая принимает готовую модель [IconTextUiModel].
 */
@Composable
fun DesignIconText(
    model: IconTextUiModel,
    modifier: Modifier = Modifier,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    textAlign: TextAlign = TextAlign.Start,
) {
    // Alignment and text alignment are not read from the model and stay per-call parameters.
    DesignIconText(
        modifier = modifier,
        title = model.title,
        subtitle = model.subtitle,
        tag = model.tag,
        icon = model.icon,
        iconContentDescription = model.iconContentDescription,
        iconPosition = model.iconPosition,
        iconSize = model.iconSize,
        horizontalAlignment = horizontalAlignment,
        textAlign = textAlign,
    )
}

/**
 * Absent lines are skipped rather than drawn empty, so with all three null it emits an empty
 * Column.
 */
@Composable
private fun DesignTextColumn(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    tag: String? = null,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    textAlign: TextAlign = TextAlign.Start,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = horizontalAlignment,
    ) {
        title?.let {
            Text(
                text = it,
                color = DesignTheme.colors.primaryText,
                textAlign = textAlign,
                style = DesignTheme.typography.titleL,
            )
        }

        subtitle?.let {
            Text(
                text = it,
                color = DesignTheme.colors.primaryText,
                textAlign = textAlign,
                style = DesignTheme.typography.contentL,
            )
        }

        // The tag uses the tertiary text colour and the smallest style, while title and subtitle
        // share the primary colour.
        tag?.let {
            Text(
                text = it,
                color = DesignTheme.colors.tertiaryText,
                textAlign = textAlign,
                style = DesignTheme.typography.contentS,
            )
        }
    }
}
