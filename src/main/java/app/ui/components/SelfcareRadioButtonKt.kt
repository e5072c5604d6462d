/*
 * Provides two composable radio buttons with a text label: the plain-string variant wraps its text
 * in an AnnotatedString and delegates to the annotated variant, which forwards everything to
 * SelfcareRadioButtonInternal with theme-based colors.
 */
package app.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import app.theme.SelfcareTypography

@Composable
fun RadioButtonAnnotated(
    modifier: Modifier = Modifier,

    text: AnnotatedString,
    style: TextStyle = SelfcareTypography.t1,

    selected: Boolean,
    onClick: () -> Unit,
) {
    // Selected and unselected colors are both the theme's secondary color, so the two states do
    // not differ in color.
    SelfcareRadioButtonInternal(
        modifier = modifier,
        text = text,
        style = style,
        selected = selected,
        colors = RadioButtonDefaults.colors(
            selectedColor = MaterialTheme.colorScheme.secondary,
            unselectedColor = MaterialTheme.colorScheme.secondary
        ),
        onClick = onClick
    )
}

@Composable
fun RadioButtonText(
    modifier: Modifier = Modifier,

    text: String,
    style: TextStyle = SelfcareTypography.t1,

    selected: Boolean,
    onClick: () -> Unit,
) {
    // The string becomes an AnnotatedString with no spans, so only the given style applies to it.
    RadioButtonAnnotated(
        modifier = modifier,
        text = AnnotatedString(text),
        style = style,
        selected = selected,
        onClick = onClick
    )

}
