/*
 * Modifier extensions for drawing and composing: one picks between two modifier builders based on
 * a flag, the other paints an animated shimmer placeholder over a composable. The conditional
 * helper runs its builders inside a composed block so they may call composables. The shimmer
 * remembers an infinite transition whose value the draw lambda reads on every frame.
 */
package theme.compose.util

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Applies [buildMatchingModifier] when [condition] is `true`, else [buildNotMatchingModifier],
 * which leaves the modifier unchanged by default.
 */
fun Modifier.conditional(
    condition: Boolean,
    buildNotMatchingModifier: @Composable Modifier.() -> Modifier = { this },
    buildMatchingModifier: @Composable Modifier.() -> Modifier,
): Modifier {
    // composed defers the choice to composition, which lets both builders, typed as @Composable,
    // read composition locals or remember state.
    return composed {
        when (condition) {
            true -> buildMatchingModifier(this)
            false -> buildNotMatchingModifier(this)
        }
    }
}

/**
 * Must be called from composition because it remembers an infinite transition, and the default
 * color reads the current theme's surface.
 */
@Composable
fun Modifier.shimmerLoading(
    durationMillis: Int = 1000,
    color: Color = MaterialTheme.colorScheme.surface): Modifier {
    // Progress moves linearly from 0 to 500 px each cycle and then restarts, so with
    // durationMillis 1000 it is at 250 after half a second.
    val shimmerProgress = rememberInfiniteTransition(label = "").animateFloat(
        initialValue = 0f,
        targetValue = 500f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = ""
    )
    // The content is drawn first and then covered by a rounded rect in color that fills the whole
    // draw area, so the real content stays hidden under the placeholder.
    return drawWithContent {
        // Draw content
        drawContent()

        // Create shimmer effect
        val rectSize = 5.dp.toPx()
        drawRoundRect(
            color = color,
            cornerRadius = CornerRadius(rectSize, rectSize)
        )

        // Add a gradient for the shimmering effect
        val colors = listOf(
            Color.LightGray.copy(alpha = 0.2f),
            Color.LightGray.copy(alpha = 1.0f),
            Color.LightGray.copy(alpha = 0.2f)
        )

        // The gradient runs diagonally from (p, p) to (p+100, p+100) and clamps its end colors
        // beyond that span; at p = 250 the opaque band peaks near (300, 300).
        drawRect(
            brush = Brush.linearGradient(
                colors = colors,
                start = Offset(shimmerProgress.value, shimmerProgress.value),
                end = Offset(shimmerProgress.value + 100f, shimmerProgress.value + 100f)
            )
        )
    }
}
