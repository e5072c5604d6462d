/*
 * Renders one SousZone through SousZoneView inside a plain Box and forwards the click handler
 * given at construction. As a ColumnScope extension, subZoneContent can only be called from inside
 * a Column.
 */
package conso

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.welvelia.android.selfcare.data.model.conso.SousZone

internal class ZoneSubZoneContent(private val onEvent: (ClickEvents) -> Unit) {
    @Composable
    fun ColumnScope.subZoneContent(sousZone: SousZone) {
        Box(modifier = Modifier) {
            SousZoneView(
                sousZone,
                onEvent,
            )
        }
    }
}
