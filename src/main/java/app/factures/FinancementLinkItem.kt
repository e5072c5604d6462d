/*
 * Wraps a financing link's content in a link row with an icon. Tapping it sends a
 * FinancementLinkClick with the link target and page reference to the handler given at
 * construction.
 */
package app.factures

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.account.MonCompteLinkModel
import app.ui.components.linkWithIcon

class FinancementLinkItem(private val clickHandler: (InvoiceViewModel.Click) -> Unit) {

    @Composable
    fun ColumnScope.Content(link: MonCompteLinkModel) {
        linkWithIcon(
            onClick = { onLinkClick(link) },
        ) {
            FinancementLinkContent(link).Content()
        }
    }

    /**
     * The click is built from the link passed to Content, so one instance can render several
     * links.
     */
    private fun onLinkClick(link: MonCompteLinkModel) {
        clickHandler(
            InvoiceViewModel.Click.FinancementLinkClick(link.link, link.linkPageRef)
        )
    }
}
