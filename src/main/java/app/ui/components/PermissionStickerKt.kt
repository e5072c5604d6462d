/*
 * Two composables draw a horizontal banner row: a leading 32dp icon, text of up to two lines, a
 * flexible spacer and a trailing 24dp button that runs the caller's action. The second variant
 * adds a 24dp status image just before the button. Both share the same container styling, and each
 * takes its button content from a shared precomposed lambda.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.SelfcareTypography
import app.theme.Spacing

@Composable
fun PermissionSticker(
    modifier: Modifier = Modifier,
    iconRes: Int,
    text: String,
    action: () -> Unit = {}
) {
    // Clipping comes before the background so the fill stays inside the shape, and padding comes
    // after it so the fill also covers the padded area; spacedBy adds 8 spacing between every pair
    // of children, the spacer included.
    Row(
        modifier = modifier
            .clip(RectangleShape)
            .background(Color(0x192ACAC6))
            .padding(horizontal = Spacing.spacing8, vertical = Spacing.spacing14),
        horizontalArrangement = Arrangement.spacedBy(Spacing.spacing8),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null content description makes accessibility services skip the icon, so the text alone
        // carries the meaning.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(32.dp)
        )
        // Two lines at most keeps the row height bounded; longer text is cut off.
        Text(
            text = text,
            maxLines = 2,
            style = SelfcareTypography.t1
        )
        // Weight 1f takes whatever width is left once the other children are measured, pushing the
        // trailing items to the row's end.
        Spacer(modifier = Modifier.weight(1f))
        // With the default empty action the button still shows and takes taps but does nothing.
        IconButton(
            onClick = action,
            modifier = Modifier.size(24.dp),
            content = PermissionStickerSingletons.INSTANCE.stickerIconLambda as @Composable () -> Unit
        )
    }
}

@Composable
fun PermissionStickerWithStatus(
    modifier: Modifier = Modifier,
    iconRes: Int,
    text: String,
    statusIconRes: Int,
    action: () -> Unit = {}
) {
    Row(
        modifier = modifier
            .clip(RectangleShape)
            .background(Color(0x192ACAC6))
            .padding(horizontal = Spacing.spacing8, vertical = Spacing.spacing14),
        horizontalArrangement = Arrangement.spacedBy(Spacing.spacing8),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(32.dp)
        )
        Text(
            text = text,
            maxLines = 2,
            style = SelfcareTypography.t1
        )
        Spacer(modifier = Modifier.weight(1f))
        // The status image sits between the spacer and the button, so it gets the 8 spacing on
        // both sides.
        Image(
            painter = painterResource(statusIconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        IconButton(
            onClick = action,
            modifier = Modifier.size(24.dp),
            content = PermissionStickerSingletons.INSTANCE.stickerIconLambdaAlt as @Composable () -> Unit
        )
    }
}
