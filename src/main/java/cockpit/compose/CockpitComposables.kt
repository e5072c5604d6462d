/*
 * Supplies a composable lambda, run in an animated visibility scope, that only shows the selfcare
 * loading view.
 */
package cockpit.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import app.ui.components.SelfcareLoadingForFragment

object CockpitComposables {
    val AppView: @Composable AnimatedVisibilityScope.() -> Unit = {
        SelfcareLoadingForFragment()
    }
}
