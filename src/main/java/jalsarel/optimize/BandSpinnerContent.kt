package jalsarel.optimize

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import jalsarel.optimize.JalsaRelOptimizeWifiScreenData.BandWidth
import kotlinx.collections.immutable.ImmutableList

/**
 * The band width spinner's menu: one row per available width (its label), the selected one
 * checked; picking a row selects that width and closes the menu (handleSelectedChange(false)).
 */
@Composable
internal fun BandSpinnerContent(
	availableBandWidths: ImmutableList<BandWidth>,
	onSelectBandWidth: (BandWidth) -> Unit,
	selectedBandWidth: BandWidth?,
	handleSelectedChange: (Boolean) -> Unit
) {
	availableBandWidths.forEach { bandWidth ->
		DropdownMenuItem(
			text = { BandLabelContent(bandWidth).renderBandLabel() },
			onClick = {
				onSelectBandWidth(bandWidth)
				handleSelectedChange(false)
			},
			trailingIcon = if (bandWidth == selectedBandWidth) ({ Icon(Icons.Filled.Check, contentDescription = null) }) else null
		)
	}
}
