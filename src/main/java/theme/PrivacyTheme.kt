/*
 * Builds the privacy UI's theme from the app's shared theme values and applies it. Two color
 * schemes map privacy color roles onto app role colors. Typography, spacing, shapes and drawables
 * are single instances that serve both light and dark mode. SelfcarePrivacyTheme picks a scheme
 * from its darkTheme flag and opens AppTheme.SelfcareTheme with that same flag. Inside it, the
 * function hands the scheme, the shared values and the caller's content to PrivacyThemeContent.
 */
package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import app.theme.AppTheme
import app.theme.AppTypography
import app.theme.Spacing as Dimens
import app.theme.ThemeColors
import app.theme.ThemeRoleColors
import ids.DrawableIds
import privacy.ui.PrivacyDrawables
import privacy.ui.Shapes
import privacy.ui.Spacing
import privacy.ui.PrivacyThemeContent
import privacy.ui.darkColors
import privacy.ui.lightColors
import privacy.ui.PrivacyTypography

/**
 * Many light roles share one source: text, title, headerText, subtitle and categoryText all take
 * lightScheme.onBackground, so changing that one app color moves all five. background and
 * sectionText both read ThemeRoleColors.surfaceLight rather than a lightScheme member.
 * sheetContainer and tertiaryButtonContainer are fully transparent. No link color is passed here,
 * unlike the dark scheme.
 */
private val lightColorScheme =
    lightColors(
        primaryButtonContent = ThemeRoleColors.lightScheme.onPrimary,
        text = ThemeRoleColors.lightScheme.onBackground,
        title = ThemeRoleColors.lightScheme.onBackground,
        background = ThemeRoleColors.surfaceLight,
        cardContainer = ThemeRoleColors.lightScheme.surfaceVariant,
        sheetContainer = Color.Transparent,
        accent = ThemeRoleColors.lightScheme.tertiary,
        primaryButtonBorder = ThemeRoleColors.lightScheme.outline,
        secondaryButtonContainer = ThemeRoleColors.lightScheme.background,
        toolbarContent = ThemeRoleColors.lightScheme.secondary,
        headerText = ThemeRoleColors.lightScheme.onBackground,
        icon = ThemeRoleColors.lightScheme.secondary,
        subtitle = ThemeRoleColors.lightScheme.onBackground,
        toolbarContainer = ThemeRoleColors.lightScheme.secondary,
        categoryText = ThemeRoleColors.lightScheme.onBackground,
        statusBar = ThemeRoleColors.lightScheme.error,
        categoryTitle = ThemeRoleColors.lightScheme.secondary,
        divider = ThemeRoleColors.lightScheme.outline,
        cardBorder = ThemeRoleColors.lightScheme.outline,
        secondaryButtonBorder = ThemeRoleColors.lightScheme.surfaceVariant,
        error = ThemeRoleColors.lightScheme.tertiary,
        sectionTitle = ThemeRoleColors.lightScheme.tertiary,
        sectionText = ThemeRoleColors.surfaceLight,
        primaryButtonContainer = ThemeRoleColors.lightScheme.background,
        dialogContainer = ThemeRoleColors.lightScheme.background,
        tertiaryButtonContainer = Color.Transparent,
    )

/**
 * The dark scheme follows the light mapping role by role using darkScheme members, with these
 * differences: icon takes onBackground instead of secondary, cardContainer takes tertiary,
 * sheetContainer takes background instead of transparent, and sectionText takes surface. The
 * background fallback compares against Color.Transparent by exact value, so an outline with zero
 * alpha but other channel values is kept as it is.
 */
private val darkColorScheme =
    darkColors(
        primaryButtonContent = ThemeRoleColors.darkScheme.onPrimary,
        text = ThemeRoleColors.darkScheme.onBackground,
        title = ThemeRoleColors.darkScheme.onBackground,
        link = ThemeRoleColors.darkScheme.onBackground,
        // A transparent outline color falls back to gray
        background = ThemeRoleColors.darkScheme.outline.takeIf { it != Color.Transparent } ?: ThemeColors.gray,
        cardContainer = ThemeRoleColors.darkScheme.tertiary,
        sheetContainer = ThemeRoleColors.darkScheme.background,
        accent = ThemeRoleColors.darkScheme.tertiary,
        primaryButtonBorder = ThemeRoleColors.darkScheme.outline,
        secondaryButtonContainer = ThemeRoleColors.darkScheme.background,
        toolbarContent = ThemeRoleColors.darkScheme.secondary,
        headerText = ThemeRoleColors.darkScheme.onBackground,
        icon = ThemeRoleColors.darkScheme.onBackground,
        subtitle = ThemeRoleColors.darkScheme.onBackground,
        toolbarContainer = ThemeRoleColors.darkScheme.secondary,
        categoryText = ThemeRoleColors.darkScheme.onBackground,
        statusBar = ThemeRoleColors.darkScheme.error,
        categoryTitle = ThemeRoleColors.darkScheme.secondary,
        divider = ThemeRoleColors.darkScheme.outline,
        cardBorder = ThemeRoleColors.darkScheme.outline,
        secondaryButtonBorder = ThemeRoleColors.darkScheme.surfaceVariant,
        error = ThemeRoleColors.darkScheme.tertiary,
        sectionTitle = ThemeRoleColors.darkScheme.tertiary,
        sectionText = ThemeRoleColors.darkScheme.surface,
        primaryButtonContainer = ThemeRoleColors.darkScheme.background,
        dialogContainer = ThemeRoleColors.darkScheme.background,
        tertiaryButtonContainer = Color.Transparent,
    )

/**
 * Every style comes from AppTypography.lightTypography, and this one instance serves both schemes.
 * Most slots reuse an app style unchanged. Only three are altered with copy, which keeps all other
 * attributes: titleMedium becomes bold, underlined bodyLarge; listItemSubtitle is bodyLarge at 16
 * sp; and progressLabel is bodyLarge at 14 sp.
 */
internal val typography =
    PrivacyTypography(
        headlineMedium = AppTypography.lightTypography.bodyLarge,
        headlineSmall = AppTypography.lightTypography.titleLarge,
        titleLarge = AppTypography.lightTypography.titleMedium,
        titleMedium =
            AppTypography.lightTypography.bodyLarge.copy(
                fontWeight = FontWeight.Bold,
                textDecoration = TextDecoration.Underline,
            ),
        titleSmall = AppTypography.lightTypography.bodyLarge,
        sub =
            AppTypography.lightTypography.bodyLarge,
        body =
            AppTypography.lightTypography.labelLarge,
        listItemTitle =
            AppTypography.lightTypography.labelLarge,
        listItemSubtitle =
            AppTypography.lightTypography.bodyLarge.copy(fontSize = 16.sp),
        progressLabel =
            AppTypography.lightTypography.bodyLarge.copy(fontSize = 14.sp),
        progressNumber =
            AppTypography.lightTypography.bodyLarge,
        button =
            AppTypography.lightTypography
                .bodyLarge,
        navBarLabel =
            AppTypography.lightTypography.labelLarge,
        buttonLabel =
            AppTypography.lightTypography.labelLarge,
        labelLarge = AppTypography.lightTypography.labelLarge,
        labelSmall = AppTypography.lightTypography.bodyLarge,
        labelMedium = AppTypography.lightTypography.bodyMedium,
        labelMediumRegular = AppTypography.lightTypography.bodyMedium,
        tagLabel = AppTypography.lightTypography.titleMedium,
        code = AppTypography.lightTypography.bodyLarge,
    )

/**
 * The app's Spacing is imported as Dimens because privacy.ui.Spacing is also imported under that
 * name. Only five app values fill all fourteen slots, so slots share them. For example, spacing30,
 * spacing32, spacing11 and spacing33 all take Dimens.spacing15, and spacing26, spacing8, spacing40
 * and spacing290 all take Dimens.spacing14Alt.
 */
internal val spacing =
    Spacing(
        spacing30 = Dimens.spacing15,
        spacing28 = Dimens.spacing14,
        spacing14 = Dimens.spacing7,
        spacing12 = Dimens.spacing7,
        spacing26 = Dimens.spacing14Alt,
        spacing8 = Dimens.spacing14Alt,
        spacing32 = Dimens.spacing15,
        spacing11 = Dimens.spacing15,
        spacing13 = Dimens.spacing7,
        spacing31 = Dimens.spacing7,
        spacing33 = Dimens.spacing15,
        spacing40 = Dimens.spacing14Alt,
        spacing290 = Dimens.spacing14Alt,
        spacing1 = Dimens.spacing4,
    )

/**
 * All five shape slots are RectangleShape, so tags, toasts, buttons, list items and modal headers
 * get square corners.
 */
internal val shapes =
    Shapes(
        tagShape = RectangleShape,
        toastShape = RectangleShape,
        buttonShape = RectangleShape,
        listItemShape = RectangleShape,
        modalHeaderShape = RectangleShape,
    )

/**
 * Supplies only the link drawable, taken from DrawableIds.
 */
internal val iconSizes =
    PrivacyDrawables(
        link = DrawableIds.linkIcon,
    )

/**
 * darkTheme defaults to the system setting read during composition, and a caller may pass either
 * value to force a scheme. The flag changes only the colors, because typography, spacing, shapes
 * and drawables are the same in both modes.
 */
@Composable
fun SelfcarePrivacyTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val colorScheme =
        when {
            darkTheme -> darkColorScheme
            else -> lightColorScheme
        }

    // The privacy layer is composed inside AppTheme.SelfcareTheme with the same darkTheme flag, so
    // both layers agree on light or dark. The caller's content runs innermost, within
    // PrivacyThemeContent.
    AppTheme.SelfcareTheme(darkTheme) {
        PrivacyThemeContent(
            colors = colorScheme,
            typography = typography,
            dimensions = spacing,
            shapes = shapes,
            drawables = iconSizes,
            content = content,
        )
    }
}
