package privacy.ui

import androidx.compose.ui.text.TextStyle

/** The privacy screens' text styles, one per use; each defaults to the plain style. */
data class PrivacyTypography(
    val headlineMedium: TextStyle = TextStyle.Default,
    val headlineSmall: TextStyle = TextStyle.Default,
    val titleLarge: TextStyle = TextStyle.Default,
    val titleMedium: TextStyle = TextStyle.Default,
    val titleSmall: TextStyle = TextStyle.Default,
    val sub: TextStyle = TextStyle.Default,
    val body: TextStyle = TextStyle.Default,
    val listItemTitle: TextStyle = TextStyle.Default,
    val listItemSubtitle: TextStyle = TextStyle.Default,
    val progressLabel: TextStyle = TextStyle.Default,
    val progressNumber: TextStyle = TextStyle.Default,
    val button: TextStyle = TextStyle.Default,
    val navBarLabel: TextStyle = TextStyle.Default,
    val buttonLabel: TextStyle = TextStyle.Default,
    val labelLarge: TextStyle = TextStyle.Default,
    val labelSmall: TextStyle = TextStyle.Default,
    val labelMedium: TextStyle = TextStyle.Default,
    val labelMediumRegular: TextStyle = TextStyle.Default,
    val tagLabel: TextStyle = TextStyle.Default,
    val code: TextStyle = TextStyle.Default,
)
