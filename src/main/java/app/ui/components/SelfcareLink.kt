/*
 * Draws a tappable row with a text label and a trailing icon, and the whole row forwards taps to
 * onClick. The label takes the leftover width and wraps, so long text cannot push the icon off
 * screen.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.SelfcareTypography
import ids.DrawableIds

@Composable
fun SelfcareHyperLink(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier.clickable { onClick() },
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With fill = false the box shrinks to short text instead of stretching, but long text is
        // still capped at the width the icon leaves free.
        Box(
            modifier = Modifier.weight(1f, fill = false),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = text,
                style = SelfcareTypography.h2()
            )
        }
        // The icon is decorative, so screen readers skip it, and the row's click handler covers
        // it.
        Image(painter = painterResource(DrawableIds.hyperlinkIcon), contentDescription = null)
    }
}
