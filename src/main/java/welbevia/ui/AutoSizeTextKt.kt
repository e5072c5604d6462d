/*
 * Draws text that shrinks until it fits. Each layout pass that overflows the height cuts the size
 * by 8% in remembered state, which forces another layout. The text stays hidden until a pass fits
 * or the size reaches the minimum, so the caller only ever sees the final size.
 */
package welbevia.ui

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import org.slf4j.LoggerFactory

/**
 * Smallest size the text may shrink to when the caller gives no minimum.
 */
private val DEFAULT_FONT_SIZE = 10.sp

private val LOG = LoggerFactory.getLogger("AutoSizeText")

@Composable
fun AutoSizeText(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle = LocalTextStyle.current,
    color: Color = Color.Unspecified,
    maxLines: Int = 1,
    fontSize: TextUnit = TextUnit.Unspecified,
    minFontSize: TextUnit = DEFAULT_FONT_SIZE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    onFontSizeChange: (fontSize: TextUnit) -> Unit = {}
) {
    // Computed only once per composition slot. A later change to fontSize or style does not reset
    // it. An explicit fontSize is used only when it is smaller than the style's size.
    val currentFontSize = remember {
        mutableStateOf(
            if (fontSize != TextUnit.Unspecified && fontSize < style.fontSize) {
                fontSize
            } else {
                style.fontSize
            }
        )
    }

    // Stays false while shrinking passes run, so the sizes in between are never drawn.
    val isContentVisible = remember { mutableStateOf(false) }

    SideEffect {
        // No work is done after composition.
    }

    // Layout still happens while the text is hidden; only drawing is skipped.
    val modifier1 = modifier.drawWithContent { if (isContentVisible.value) drawContent() }
    Text(
        text = text,
        modifier = modifier1,
        color = color,
        fontSize = currentFontSize.value,
        overflow = overflow,
        maxLines = maxLines,
        onTextLayout = { result ->
            if (minFontSize != TextUnit.Unspecified && currentFontSize.value > minFontSize && result.didOverflowHeight) {
                // Writing state triggers recomposition and a new layout, so this loops: for
                // example 20sp, then 18.4sp, then about 16.93sp, until there is no overflow.
                currentFontSize.value *= 0.92f
                // Clamps the last step. For example, with a 10sp minimum, 10.5sp becomes 9.66sp
                // and is raised to 10sp. The next pass then fails the size check and shows the
                // text.
                if (currentFontSize.value < minFontSize) {
                    currentFontSize.value = minFontSize
                }
            } else {
                // Also reached when no minimum is set, so the text is shown at its starting size
                // even if it overflows.
                isContentVisible.value = true
                onFontSizeChange(currentFontSize.value)
            }
        },
        style = style
    )
}
