/*
 * Holds one composable lambda that draws a loading placeholder row with shimmerLoading applied to
 * each shape. The caller supplies the padding through the lambda's PaddingValues argument. The
 * padding is applied before fillMaxWidth, so the row fills the width inside that padding.
 */
package memento

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.Spacing
import theme.compose.util.shimmerLoading

object ComposableSingletons {
    // Loading placeholder: a round icon followed by a text line.
    val lambda: @Composable ColumnScope.(PaddingValues) -> Unit = {
        Row(
            modifier = Modifier.padding(it).fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(Spacing.spacing15),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 40 dp square clipped to a circle; clip comes before shimmerLoading so the effect
            // is drawn inside the circular shape.
            Box(
                modifier = Modifier.size(40.dp).clip(CircleShape).shimmerLoading()
            )
            // An 18 dp bar taking 70% of the width the Row offers it after the circle and spacing,
            // so 300 dp remaining gives a 210 dp bar.
            Box(
                modifier = Modifier.height(18.dp).fillMaxWidth(0.7f).shimmerLoading()
            )
        }
    }
}
