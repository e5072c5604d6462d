/*
 * Bundles the login screens' theme values. Spacing, dimensions, texts and icons are fixed objects
 * built once. Colours, typography and shapes are read from the current MaterialTheme on every
 * access, so they can only be read inside composition.
 */
package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.welvelia.android.redmoncompte.R

/**
 * The login SDK screens' theme values, read from the surrounding Material theme (colours, type,
 * shapes) and a spacing scale of its own.
 */
object AppTheme {

    class AppSpacing(val small: Dp, val medium: Dp, val large: Dp) {
        /**
         * Screen padding is the medium step and item padding is the small one, which gives 16 dp
         * and 8 dp with the spacing values below.
         */
        val screenPadding: Dp get() = medium
        val itemPadding: Dp get() = small
    }

    class AppDimens(
        val contentSpacing: Dp, val large: Dp, val verticalPadding: Dp, val xl: Dp,
        val textSpacing: Dp, val blockSpacing: Dp,
    )

    class AppColors(val primary: Color, val error: Color, val iconPrimary: Color, val iconSecondary: Color, val textButton: Color) {
        /**
         * Info text shares the secondary icon colour, which colors maps to onSurfaceVariant.
         */
        val infoText: Color get() = iconSecondary
    }

    class AppIcons(
        val account: Int, val accountIcon: Int, val passwordIcon: Int,
        val oldPassword: Int, val newPassword: Int, val confirmation: Int, val showPassword: Int, val hidePassword: Int,
        val plainIcon: Int = R.drawable.ic_avatar, val describedIcon: Int = R.drawable.ic_info, val iconDescription: Int = R.string.iconDescription,
    )

    class AppTypography(val body: TextStyle, val emphasis: TextStyle, val label: TextStyle, val inputLabel: TextStyle) {
        /**
         * Info text uses the input label style, which typography maps to bodySmall.
         */
        val infoText: TextStyle get() = inputLabel
    }

    class AppTexts(val errorTitle: Int?)

    val spacing = AppSpacing(8.dp, 16.dp, 24.dp)

    val dimens = AppDimens(16.dp, 24.dp, 12.dp, 32.dp, 8.dp, 24.dp)

    val texts = AppTexts(R.string.error_generic)

    /**
     * Only the eight leading icons are passed; the last three keep their defaults.
     */
    val icons = AppIcons(
        R.drawable.ic_avatar, R.drawable.ic_avatar, R.drawable.ic_password,
        R.drawable.ic_password, R.drawable.ic_password, R.drawable.ic_password, R.drawable.ic_password_show, R.drawable.ic_password_hide,
    )

    val colors: AppColors
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.let {
            // Text buttons reuse the scheme's primary colour, and the two icon colours take
            // onSurface and onSurfaceVariant.
            AppColors(it.primary, it.error, it.onSurface, it.onSurfaceVariant, it.primary)
        }

    val typography: AppTypography
        @Composable @ReadOnlyComposable get() = MaterialTheme.typography.let {
            AppTypography(it.bodyMedium, it.titleSmall, it.labelMedium, it.bodySmall)
        }

    val shapes: Shapes
        @Composable @ReadOnlyComposable get() = MaterialTheme.shapes
}
