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
import app.theme.ThemeColors2
import ids.DrawableIds
import privacy.ui.PrivacyDrawables
import privacy.ui.Shapes
import privacy.ui.Spacing
import privacy.ui.ThemeFactory
import privacy.ui.Typography2

/**
 * The light scheme leaves linkText unset, while the dark scheme sets it; backgroundTertiary and
 * badgeDecoration are transparent here.
 */
private val lightColorScheme =
    ThemeFactory.z(
        onPrimaryinverse = ThemeColors2.onPrimaryLight,
        bodyText = ThemeColors2.textLight,
        titleText = ThemeColors2.textLight,
        backgroundPrimary = ThemeColors2.surfaceLight,
        backgroundSecondary = ThemeColors2.surfaceVariantLight,
        backgroundTertiary = Color.Transparent,
        encouragementBorderYellow = ThemeColors2.accentLight,
        encouragementBorderBlue = ThemeColors2.outlineLight,
        encouragementBorderGreen = ThemeColors2.backgroundLight,
        navBarIconOptionSelected = ThemeColors2.selectedLight,
        navBarTextOptionSelected = ThemeColors2.textLight,
        navBarIconOptionNotSelected = ThemeColors2.selectedLight,
        navBarTextOptionNotSelected = ThemeColors2.textLight,
        navBarSelectedBackground = ThemeColors2.selectedLight,
        navBarBadgeNumber = ThemeColors2.textLight,
        navBarBadgeBackground = ThemeColors2.badgeLight,
        navBarBadgeBorder = ThemeColors2.selectedLight,
        dividerSecondary = ThemeColors2.outlineLight,
        dividerTertiary = ThemeColors2.outlineLight,
        dividerQuaternary = ThemeColors2.surfaceVariantLight,
        dividerError = ThemeColors2.accentLight,
        dividerWarning = ThemeColors2.accentLight,
        dividerSuccess = ThemeColors2.surfaceLight,
        backgroundTypePrimary = ThemeColors2.backgroundLight,
        backgroundTypeSecondary = ThemeColors2.backgroundLight,
        badgeDecoration = Color.Transparent,
    )

private val darkColorScheme =
    ThemeFactory.x(
        onPrimaryinverse = ThemeColors2.onPrimaryDark,
        bodyText = ThemeColors2.textDark,
        titleText = ThemeColors2.textDark,
        linkText = ThemeColors2.textDark,
        // A transparent outline color falls back to gray
        backgroundPrimary = ThemeColors2.outlineDark.takeIf { it != Color.Transparent } ?: ThemeColors.gray,
        backgroundSecondary = ThemeColors2.accentDark,
        backgroundTertiary = ThemeColors2.backgroundDark,
        encouragementBorderYellow = ThemeColors2.accentDark,
        encouragementBorderBlue = ThemeColors2.outlineDark,
        encouragementBorderGreen = ThemeColors2.backgroundDark,
        navBarIconOptionSelected = ThemeColors2.selectedDark,
        navBarTextOptionSelected = ThemeColors2.textDark,
        navBarIconOptionNotSelected = ThemeColors2.textDark.copy(alpha = 0.05f),
        navBarTextOptionNotSelected = ThemeColors2.textDark,
        navBarSelectedBackground = ThemeColors2.selectedDark,
        navBarBadgeNumber = ThemeColors2.textDark,
        navBarBadgeBackground = ThemeColors2.badgeDark,
        navBarBadgeBorder = ThemeColors2.selectedDark,
        dividerSecondary = ThemeColors2.outlineDark,
        dividerTertiary = ThemeColors2.outlineDark,
        dividerQuaternary = ThemeColors2.surfaceVariantDark,
        dividerError = ThemeColors2.accentDark,
        dividerWarning = ThemeColors2.accentDark,
        dividerSuccess = ThemeColors2.surfaceDark,
        backgroundTypePrimary = ThemeColors2.backgroundDark,
        backgroundTypeSecondary = ThemeColors2.backgroundDark,
        badgeDecoration = Color.Transparent,
    )

/**
 * Every style is taken from lightTypography, so text styles stay the same in dark mode; only
 * colors switch.
 */
internal val typography =
    Typography2(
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
 * All keys map onto four Dimens values (spacing4, spacing7, spacing14Alt, spacing15), so changing
 * one Dimens value moves several keys at once.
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
 * Every shape is RectangleShape, so tags, toasts, buttons, list items and modal headers all have
 * square corners.
 */
internal val shapes =
    Shapes(
        tagShape = RectangleShape,
        toastShape = RectangleShape,
        buttonShape = RectangleShape,
        listItemShape = RectangleShape,
        modalHeaderShape = RectangleShape,
    )

internal val iconSizes =
    PrivacyDrawables(
        link = DrawableIds.linkIcon,
    )

/**
 * darkTheme defaults to the system setting, and callers may override it.
 */
@Composable
fun SelfcarePrivacyTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // Both schemes are built once, when the file loads; a theme switch only picks one of them and
    // builds nothing new.
    val colorScheme =
        when {
            darkTheme -> darkColorScheme
            else -> lightColorScheme
        }

    // The same darkTheme flag drives the outer app theme and the scheme chosen above, so the two
    // cannot disagree. Content is only rendered inside the inner call.
    AppTheme.SelfcareTheme(darkTheme) {
        ThemeFactory.n(
            colorScheme = colorScheme,
            typography = typography,
            spacing = spacing,
            shapes = shapes,
            PrivacyDrawables = iconSizes,
            content = content,
        )
    }
}
