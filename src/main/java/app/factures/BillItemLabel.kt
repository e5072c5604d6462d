/*
 * Shows an invoice's resolved label as grey text inside a box.
 */
package app.factures

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.SelfcareTypography
import app.theme.Spacing

class BillItemLabel(private val facture: FactureData) {
    @Composable
    fun BoxScope.Content() {
        // Only a null isOK leaves the text flush at the start; true and false both indent it by
        // Spacing.spacing8.
        val sidePadding = if (facture.isOK == null)
            0.dp else Spacing.spacing8

        Text(
            text = facture.label.resolve(),
            modifier = Modifier.padding(start = sidePadding),
            style = SelfcareTypography.t3Grey
        )
    }
}
