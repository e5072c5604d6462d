/*
 * Defines the vote prompt's theme: colours, spacings, shapes and display flags, plus the
 * composition locals that carry them. The NpsThemeLocals composable provides all five locals
 * around its content, and NpsTheme reads them back. The colour scheme maps each part of the prompt
 * onto one of its seven palette colours. Some roles fall back to the app's Material theme or to a
 * derived alpha when a colour is unspecified. The colour and spacing locals have no default, so
 * the content must sit inside the provider.
 */
package app.nps2

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The vote prompt's colours: the theme's own ([primary] the accent, [textImportant] the main text,
 * [textClarificationImportant] the secondary text, [textStar] the selected score); an unspecified
 * [background] is the app theme's.
 */
class NpsColorScheme(
    private val primary: Color,
    private val background: Color,
    private val colorSpinner: Color,
    private val textClarificationImportant: Color,
    private val textImportant: Color,
    private val textStar: Color,
    private val rowTextPrimary: Color
) {
    /**
     * Composable because an unspecified background (takeOrElse) is replaced by MaterialTheme's
     * background. Callers of commentFieldBackground and scaleItemSelectedText therefore also need
     * a composition.
     */
    @Composable @ReadOnlyComposable
    fun background(): Color = background.takeOrElse { MaterialTheme.colorScheme.background }
    fun closeIcon(): Color = textImportant
    fun primaryText(): Color = textImportant
    fun divider(): Color = textClarificationImportant
    fun scaleLegend(): Color = textClarificationImportant
    fun commentFieldText(): Color = textImportant
    @Composable @ReadOnlyComposable
    fun commentFieldBackground(): Color = background()
    fun commentFieldBorder(): Color = textClarificationImportant
    fun commentFieldFocusedBorder(): Color = primary
    fun commentFieldPlaceholder(): Color = textClarificationImportant
    fun buttonContainer(): Color = primary
    @Composable @ReadOnlyComposable
    fun buttonContent(): Color = MaterialTheme.colorScheme.onPrimary
    /**
     * copy replaces the alpha rather than scaling it, so a primary at alpha 0.5 still yields 0.38
     * here.
     */
    fun buttonDisabledContainer(): Color = primary.copy(alpha = 0.38f)
    @Composable @ReadOnlyComposable
    fun buttonDisabledContent(): Color = buttonContent().copy(alpha = 0.6f)
    /**
     * colorSpinner defaults to Unspecified in both builders, so without one the scale items use
     * the secondary text colour at alpha 0.2.
     */
    fun scaleItemBackground(): Color = colorSpinner.takeOrElse { textClarificationImportant.copy(alpha = 0.2f) }
    fun scaleItemSelectedBackground(): Color = textStar
    fun scaleItemText(): Color = rowTextPrimary
    /**
     * Selected score text takes the background colour, so it contrasts with the textStar fill of
     * scaleItemSelectedBackground.
     */
    @Composable @ReadOnlyComposable
    fun scaleItemSelectedText(): Color = background()
}

/**
 * Both this builder and darkNpsColorScheme pass their arguments straight to the same constructor;
 * the caller decides which palette goes where.
 */
fun lightNpsColorScheme(
    primary: Color,
    background: Color,
    colorSpinner: Color = Color.Unspecified,
    textClarificationImportant: Color,
    textImportant: Color,
    textStar: Color,
    rowTextPrimary: Color
) = NpsColorScheme(primary, background, colorSpinner, textClarificationImportant, textImportant, textStar, rowTextPrimary)

fun darkNpsColorScheme(
    primary: Color,
    background: Color,
    colorSpinner: Color = Color.Unspecified,
    textClarificationImportant: Color,
    textImportant: Color,
    textStar: Color,
    rowTextPrimary: Color
) = NpsColorScheme(primary, background, colorSpinner, textClarificationImportant, textImportant, textStar, rowTextPrimary)

/** The vote prompt's spacings. */
class NpsDimens(
    private val paddingSmall: Dp,
    private val paddingExtraNormal: Dp,
    private val paddingLarge: Dp,
    private val rowElevation: Dp
) {
    // Close button and minimum button sizes are fixed values, not taken from the constructor.
    fun closeButtonSize(): Dp = 48.dp
    fun contentPadding(): Dp = paddingExtraNormal
    fun contentSpacing(): Dp = paddingSmall
    fun buttonMinWidth(): Dp = 64.dp
    fun buttonMinHeight(): Dp = 48.dp
    fun buttonElevation(): Dp = rowElevation
    fun buttonHorizontalPadding(): Dp = paddingLarge
    fun buttonVerticalPadding(): Dp = paddingSmall
}

/** The vote prompt's shapes: its buttons take the rows' shape. */
class NpsShapes(private val rowShape: Shape = RectangleShape) {
    fun button(): Shape = rowShape
}

/** What the vote prompt shows: its survey title, its skip action. */
data class NpsConfig(val isTitleVisible: Boolean, val isSkipVisible: Boolean)

/** The locals [NpsTheme] reads, and the provider that sets them around the prompt. */
object NpsThemeLocals {
    /**
     * Static locals: a new value recomposes the whole provided subtree. Reading this one or
     * LocalDimensions outside NpsThemeLocals throws, while typography, shapes and displays fall
     * back to their defaults.
     */
    val LocalColorScheme = staticCompositionLocalOf<NpsColorScheme> { error("no NpsColorScheme provided") }
    val LocalTypography = staticCompositionLocalOf { NpsTypography() }
    val LocalDimensions = staticCompositionLocalOf<NpsDimens> { error("no NpsDimens provided") }
    val LocalShapes = staticCompositionLocalOf { NpsShapes() }
    /**
     * Without a provider, the survey title is shown and the skip action hidden.
     */
    val LocalDisplays = staticCompositionLocalOf { NpsConfig(isTitleVisible = true, isSkipVisible = false) }
}

@Composable
fun NpsThemeLocals(
    colorScheme: NpsColorScheme,
    typography: NpsTypography,
    dimens: NpsDimens,
    shapes: NpsShapes,
    config: NpsConfig,
    content: @Composable () -> Unit
) {
    // All five locals are set together, so content always sees one consistent theme.
    CompositionLocalProvider(
        NpsThemeLocals.LocalColorScheme provides colorScheme,
        NpsThemeLocals.LocalTypography provides typography,
        NpsThemeLocals.LocalDimensions provides dimens,
        NpsThemeLocals.LocalShapes provides shapes,
        NpsThemeLocals.LocalDisplays provides config,
        content = content
    )
}
