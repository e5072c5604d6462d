package app.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle

/**
 * A radio button followed by its label; the whole row is the touch target and reads as one
 * radio button to accessibility services.
 */
@Composable
internal fun SelfcareRadioButtonInternal(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    style: TextStyle,
    selected: Boolean,
    colors: RadioButtonColors,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier.selectable(selected = selected, role = Role.RadioButton, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = null, colors = colors)
        Text(text = text, style = style)
    }
}
