/*
 * Stacks a link's sub-label above its label in a column spaced by Spacing.spacing4. The sub-label
 * uses the help style and the label the grey style.
 */
package app.factures

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.theme.Spacing
import app.theme.SelfcareTypography
import app.account.MonCompteLinkModel

class FinancementLinkContent(private val item: MonCompteLinkModel) {
    @Composable
    fun Content() {
        Column(verticalArrangement = Arrangement.spacedBy(Spacing.spacing4)) {
            // A null sub-label or label still renders an empty Text, so the column keeps both
            // slots and its spacing.
            Text(
                text = item.subLabel?.composeString() ?: "",
                style = SelfcareTypography.t1Help()
            )
            Text(
                text = item.label?.composeString() ?: "",
                style = SelfcareTypography.t3Grey
            )
        }
    }
}
