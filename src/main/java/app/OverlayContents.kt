package app

import androidx.compose.runtime.Composable

/**
 * The main activity's footer overlay, set once the session is up. It draws nothing of its own: the
 * in-app banners and popups of the screen shown are on the activity's overlay view
 * (welbevia.WelbeViaHelper, started with the activity).
 */
object OverlayContents {
    val overlay: @Composable () -> Unit = {}
}
