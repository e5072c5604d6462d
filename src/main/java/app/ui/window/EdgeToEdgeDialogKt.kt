/*
 * Makes the dialog hosting the calling composable fill the screen and draw behind the system bars.
 * It must run inside a Compose Dialog; the cast of the view's parent to DialogWindowProvider
 * throws anywhere else.
 */
package app.ui.window

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider

@Composable
fun setUpEdgeToEdgeDialog() {
    val view = LocalView.current
    // The parent of the dialog's content view provides the dialog window
    val window = ((view.parent as View) as DialogWindowProvider).window
    with(window) {
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // On API 30 and above the window fits no inset types on no sides, so content extends under
        // the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            with(attributes) {
                setFitInsetsTypes(0)
                setFitInsetsSides(0)
            }
        }
    }
}
