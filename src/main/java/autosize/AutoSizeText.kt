/*
 * A Compose text that starts at a given or style font size and shrinks it until the laid-out text
 * no longer overflows, drawing nothing until then. The font size and a visibility flag are
 * remembered state shared by the composable, the layout callback and the draw modifier. Each
 * layout that overflows multiplies the size by 0.92, but never below the minimum, and the state
 * change triggers another layout. Once the text fits, or the minimum is reached, the flag turns
 * on, drawing resumes and the final size is reported.
 */
package autosize

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import org.slf4j.LoggerFactory

/**
 * Default lower bound for shrinking.
 */
private val MIN_FONT_SIZE = 10.sp

//region Logger
private val logger = LoggerFactory.getLogger("AutoSizeText")
//endregion


@Composable
fun AutoSizeText(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle = LocalTextStyle.current,
    color: Color = Color.Unspecified,
    maxLines: Int = 1,
    fontSize: TextUnit = TextUnit.Unspecified,
    minFontSize: TextUnit = MIN_FONT_SIZE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    onFontSizeChanged: (TextUnit) -> Unit = {},
) {

    // Uses the smaller of the requested and style sizes: fontSize 20.sp with a 16.sp style starts
    // at 16.sp.
    val currentFontSize = if (fontSize == TextUnit.Unspecified || fontSize > style.fontSize) {
        style.fontSize
    } else {
        fontSize

    }.let {
        // Keyed on fontSize.value only, so a new requested size restarts from the top, while a new
        // text or style keeps the shrunken size.
        remember(fontSize.value) { mutableStateOf(it) }
    }
    // Remembered without a key, so once set to true the text stays visible across later
    // recompositions and relayouts.
    val containerVisible = remember {
        mutableStateOf(false)
    }


    // the text is only drawn once its final font size is known
    val drawModifier = modifier
        .drawWithContent { drawContentIfVisible(containerVisible, this) }


    SideEffect {
         resetState(text, fontSize, minFontSize, currentFontSize)
    }
    Text(
        text = text,
        modifier = drawModifier,
        color = color,
        fontSize = currentFontSize.value,
        overflow = overflow,
        maxLines = maxLines,

        // shrinks the font until the text fits, then makes it visible
        onTextLayout = { textLayoutResult ->
            onTextLayout(minFontSize, text, onFontSizeChanged, currentFontSize, containerVisible, textLayoutResult)
        },
        style = style
    )
}

private fun resetState(
    text: String,
    fontSize: TextUnit,
    minFontSize: TextUnit,
    currentFontSize: MutableState<TextUnit>
) {
}

private fun drawContentIfVisible(
    containerVisible: MutableState<Boolean>,
    contentDrawScope: ContentDrawScope
) {
    // Skipping drawContent hides the text, but the layout still takes its space, so intermediate
    // sizes never flash on screen.
    if (isContentVisible(containerVisible)) {
        contentDrawScope.drawContent()
    }
}

private fun onTextLayout(
    minFontSize: TextUnit,
    text: String,
    onFontSizeChanged: (TextUnit) -> Unit,
    currentFontSize: MutableState<TextUnit>,
    containerVisible: MutableState<Boolean>,
    textLayoutResult: TextLayoutResult
) {
    //reduce font
    if (minFontSize != TextUnit.Unspecified &&
        getCurrentFontSize(currentFontSize) > minFontSize && textLayoutResult.didOverflowHeight
    ) {
        // Each overflowing pass shrinks by 8 percent: 16sp becomes 14.72sp, then 13.54sp, and so
        // on, with one layout per step.
        setFontSize(currentFontSize, getCurrentFontSize(currentFontSize) * 0.92f)
        // Clamps the last step, so 10.5sp with a 10sp minimum becomes 10sp instead of 9.66sp, and
        // the next pass lands in the else branch.
        if (getCurrentFontSize(currentFontSize) < minFontSize) {
            setFontSize(currentFontSize, minFontSize)
        }
    } else {
        // Reached when the text fits, when the minimum is reached, or when minFontSize is
        // Unspecified, which turns shrinking off.
        setVisible(containerVisible, true)

        // Runs on every layout that does not shrink, so it can fire more than once with the same
        // size.
        onFontSizeChanged(getCurrentFontSize(currentFontSize))
    }
}

private fun getCurrentFontSize(currentFontSize: MutableState<TextUnit>): TextUnit {
    return currentFontSize.value
}

private fun setFontSize(currentFontSize: MutableState<TextUnit>, value: TextUnit) {
    currentFontSize.value = value
}

private fun isContentVisible(containerVisible: MutableState<Boolean>): Boolean {
    return containerVisible.value
}

private fun setVisible(containerVisible: MutableState<Boolean>, value: Boolean) {
    containerVisible.value = value
}
