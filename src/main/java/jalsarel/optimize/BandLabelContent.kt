/*
 * Renders one band width's display name as a single Text in the t1 typography, resolving the name
 * via composeString during composition.
 */
package jalsarel.optimize

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.theme.SelfcareTypography
import jalsarel.optimize.JalsaRelOptimizeWifiScreenData.BandWidth

internal class BandLabelContent(private val bandWidth: BandWidth) {

	@Composable
	fun renderBandLabel() {
		Text(text = bandWidth.displayName.composeString(), style = SelfcareTypography.t1)
	}
}
