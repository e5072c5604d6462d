/*
 * Shows an invoice's description as plain text in the theme's small content style.
 */
package app.factures

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import design.theme.DesignTheme

class ChartTitle(private val facture: FactureData) {
    @Composable
    fun Content(){
        Text(
            text = facture.description,
            style = DesignTheme.typography.getContentS
        )
    }
}
