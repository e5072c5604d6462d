package authent.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/** The login SDK's text styles, role by role. */
class AuthentTypography(
    val formTitle: TextStyle,
    val formInputText: TextStyle,
    val formInputLabel: TextStyle,
    val formLabel: TextStyle,
    val btnLabel: TextStyle,
    val labelText: TextStyle,
    val linkText: TextStyle,
    val linkBottomText: TextStyle,
)

/** The login SDK's sizes. */
class AuthentDimensions(
    val componentElevation: Dp,
    val phoneTopMargin: Dp,
    val footerText: Dp,
    val dashBorderWidth: Dp,
    val splashLogo: Dp,
    val error: Dp,
    val splashLogoPadding: PaddingValues,
    val cloudLogo: Dp,
    val googleLogo: Dp,
    val dividerSize: Dp,
)

/** The login SDK's shapes; a null button shape keeps the Material one. */
class AuthentShapes(val button: Shape?, val input: Shape, val avatar: Shape, val radio: Shape)
