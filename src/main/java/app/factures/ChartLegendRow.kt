/*
 * Draws one clickable legend row of an invoice chart: the invoice description in a fixed-width
 * column, then a progress bar showing this invoice's price as a share of the total. The column
 * width comes in as a pixel size and is turned into dp through the given measure scope. Tapping
 * the row sends a detail click with the invoice number to the supplied callback. Accessibility
 * treats the whole row as one button described by the description and the amount.
 */
package app.factures

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import design.theme.DesignTheme
import java.util.SortedSet
import app.bellalin.SelfcareDesignSystem

/**
 * Only the emptiness of estimations is read. When it is empty, the bar uses the theme's primary
 * colour instead of the status colour.
 */
internal class ChartLegendRow(
    private val facture: FactureData,
    private val factureClickedRef: (InvoiceViewModel.Click) -> Unit,
    private val subcomposeMeasureScope: SubcomposeMeasureScope,
    private val textCompoSize: Int,
    private val context: Context,
    private val factureTotal: Float,
    private val estimations: SortedSet<*>
) {
    /**
     * Sends a detail click that carries only facture.numero. Content sets this as the row's
     * onClick.
     */
    private fun onBillClick(){
        factureClickedRef(
            InvoiceViewModel.Click.ShowFactureDetailClick(facture.numero)
        )
    }

    @Composable
    fun Content(){
        // Resolved once and used both as the bar's text and in the row's content description.
        val factureLabel = facture.amount.resolve()
        val design = DesignTheme
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = design.dimens.spacing8)
                .clickable(
                    onClickLabel = facture.status.actionLabel.resolve() + " " + facture.description,
                    role = Role.Button,
                    onClick = ::onBillClick
                )
                .clearAndSetSemantics {
                    // Replaces all child semantics, so a screen reader hears the description and
                    // then the amount. For example, the description Mobile and the amount 25 € are
                    // read as "Mobile 25 €".
                    contentDescription = facture.description.plus(" ").plus(factureLabel)
                },
            horizontalArrangement = Arrangement.spacedBy(design.dimens.spacing8),
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = facture.description,
                modifier = Modifier
                    .width(subcomposeMeasureScope.run {
                        // textCompoSize is in pixels, and toDp needs the density that the measure
                        // scope carries.
                        textCompoSize.toDp()
                    }),
                style = design.typography.getContentS
            )
            // This is the bar's fill fraction. For example, a price of 25 against a total of 100
            // gives 0.25.
            val progress = (facture.getPrice(context) / factureTotal)
            // The bar uses the status colour only when estimations has entries, and primary
            // otherwise.
            SelfcareDesignSystem.coloredProgressBar(
                progress = progress,
                text = factureLabel,
                color = facture.status.color().takeIf { estimations.isNotEmpty() }
                    ?: design.colors.primary,
                modifier = Modifier.padding(top = 2.dp)
                    .clearAndSetSemantics {
                        // hidden from accessibility, the row carries the description
                    }
            )
        }
    }
}
