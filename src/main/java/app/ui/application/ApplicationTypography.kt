package app.ui.application

import androidx.compose.ui.text.TextStyle

/**
 * The text styles ApplicationTheme provides; unset roles keep the default TextStyle.
 */
data class ApplicationTypography(
    val title: TextStyle = TextStyle.Default,
    val subTitle: TextStyle = TextStyle.Default,
    val body: TextStyle = TextStyle.Default,
    val operatorLabel: TextStyle = TextStyle.Default
)
