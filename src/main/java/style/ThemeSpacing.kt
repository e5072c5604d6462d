/*
 * Fixed paddings and string resources for the password step, each built once as a shared instance.
 */
package style

import androidx.annotation.StringRes
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.welvelia.android.redmoncompte.R

/** Spacing and texts of the password step. */
object ThemeSpacing {

    class Paddings(val fieldTop: Dp, val linkTop: Dp, val buttonTop: Dp)

    /**
     * The title and hint resources may be null, but the submit label always needs a resource.
     */
    class Texts(@StringRes val passwordTitle: Int?, @StringRes val passwordHint: Int?, @StringRes val submitLabel: Int)

    val paddings = Paddings(fieldTop = 16.dp, linkTop = 8.dp, buttonTop = 16.dp)

    val texts = Texts(
        passwordTitle = R.string.signin_namespace_pwd,
        passwordHint = R.string.signin_namespace_special_password_hint,
        submitLabel = R.string.signin_namespace_bt_label,
    )
}
