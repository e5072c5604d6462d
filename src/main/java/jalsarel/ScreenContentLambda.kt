/*
 * A composable entry point that hands the whole screen to the fragment's renderAccessControlView.
 */
package jalsarel

import androidx.compose.runtime.Composable

internal class ScreenContentLambda(private val fragment: JalsaRelAccessControlFragment) {

    @Composable
    fun Content() {
        fragment.renderAccessControlView()
    }
}
