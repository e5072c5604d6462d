/*
 * Provides themed Compose controls: a clickable text link with an optional leading icon, a primary
 * button, and a radio button paired with its label. Most visual defaults come from AppTheme, while
 * the primary button's fill and text colors come from the Material color scheme through
 * primaryButtonColors. The primary button keeps its own focus flag in remembered state so that it
 * can swap its border while focused. The radio row merges the control and its label into one
 * selectable, accessible element.
 */
package ui.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonColors
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * The whole row, icon and text, is the click target, and the icon is decorative (null
 * description), so screen readers announce only the text.
 */
@Composable
fun AuthentUiLink(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
){
    Row(
        modifier = modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When the theme supplies no icon resource, nothing is drawn and the row holds only the
        // text.
        AppTheme.icons.iconRes?.let {
            Icon(
                painter = painterResource(it) ,
                contentDescription = null,
                tint = AppTheme.colors.iconTint
            )
        }
        Text(
            text,
            color = AppTheme.colors.text,
            textAlign = TextAlign.Left,
            style = AppTheme.typography.body
        )
    }
}

@Composable
fun AuthentUiPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    border: BorderStroke = AppTheme.shapes.border,
    minWidth: Dp = AppTheme.dimens.minWidth,
    minHeight: Dp = AppTheme.dimens.minHeight,
    shape: Shape = AppTheme.shapes.shape,
    elevation: ButtonElevation = ButtonDefaults.buttonElevation(
        AppTheme.dimens.elevation
    ),
    contentPadding: PaddingValues = AppTheme.dimens.padding
) {
    // The flag survives recomposition through remember and is written only by onFocusChanged
    // below, and it is read only to choose the border.
    var isFocused by remember { mutableStateOf(false) }
    // defaultMinSize sets a floor rather than a fixed size, so longer text can still make the
    // button wider or taller than minWidth and minHeight.
    val modifier2 = modifier
        .onFocusChanged { isFocused = it.isFocused }
        .defaultMinSize(minWidth = minWidth, minHeight = minHeight)
    Button(
        onClick = onClick,
        modifier = modifier2,
        enabled = enabled,
        shape = shape,
        colors = primaryButtonColors(),
        elevation = elevation,
        // A focused button gets a thicker outline instead of its usual border
        border = if(isFocused) BorderStroke(
            width = 2.dp,
            color = MaterialTheme.colorScheme.outlineVariant
        ) else border,
        contentPadding = contentPadding
    ) {
        // No color is set here, so the text takes the content color that primaryButtonColors gives
        // the Button, including the disabled one.
        Text(text, textAlign = TextAlign.Center)
    }
}

@Composable
fun RadioButtonWithText(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    style: TextStyle = MaterialTheme.typography.bodyLarge,
    colors: RadioButtonColors = RadioButtonDefaults.colors()
) {

    // selectable makes the whole row one click target with radio-button semantics, and
    // clearAndSetSemantics replaces the children's semantics with the label alone, so the inner
    // RadioButton and Text are not announced separately.
    Row(
        Modifier
            .selectable(
                selected = selected,
                enabled = enabled,
                role = Role.RadioButton,
                onClick = onClick
            ).then(modifier)
        .clearAndSetSemantics { contentDescription = text }
    , verticalAlignment = Alignment.CenterVertically){
        // The same onClick is passed here, so a tap on the circle and a tap elsewhere on the row
        // both call it.
        RadioButton(
            selected = selected,
            onClick = onClick,
            Modifier,
            enabled,
            colors
        )
        // weight(1f) gives the label all the width left after the radio button, so long text wraps
        // instead of widening the row.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            style = style
        )
    }
}

/**
 * Starts from the outlined-button defaults and overrides the container and content colors, so a
 * disabled button switches to the tertiary container pair.
 */
@Composable
private fun primaryButtonColors(): ButtonColors =
    ButtonDefaults.outlinedButtonColors(
        containerColor = MaterialTheme.colorScheme.primaryContainer,
        contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
        disabledContainerColor = MaterialTheme.colorScheme.tertiaryContainer,
        disabledContentColor = MaterialTheme.colorScheme.onTertiaryContainer
    )
