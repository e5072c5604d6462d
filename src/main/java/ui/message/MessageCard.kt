/*
 * Draws a tinted card with a centered icon, title and message on top and the caller's content
 * beneath. The Surface supplies the medium shape and both colors, and through its contentColor the
 * children use that color by default. The Column adds a fixed medium padding and stacks
 * DesignIconText before content().
 */
package ui.message

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import design.theme.DesignTheme
import icontext.DesignIconText
import icontext.Edge
import icontext.IconSize

/**
 * modifier goes only to the Surface, so callers can size or place the card but cannot change its
 * inner padding.
 */
@Composable
fun DesignMessageCard(
    iconRes: Int,
    contentColor: Color,
    title: String?,
    message: String?,
    containerColor: Color,
    modifier: Modifier = Modifier,
    content: @Composable (() -> Unit)
) {
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
        color = containerColor,
        contentColor = contentColor
    ) {
        Column(
            modifier = Modifier
                .padding(DesignTheme.dimens.medium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            DesignIconText(
                modifier = Modifier.fillMaxWidth(),
                title = title,
                subtitle = message,
                icon = iconRes,
                iconPosition = Edge.TOP,
                iconSize = IconSize.LARGE,
                horizontalAlignment = Alignment.CenterHorizontally,
                textAlign = TextAlign.Center
            )
            // Drawn after the icon text in the same Column, aligned to the start rather than
            // centered.
            content()
        }
    }
}
