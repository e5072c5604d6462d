/*
 * Builds the help entry shown once invoice data is rendered, pointing to fixed-line or mobile
 * assistance depending on the session line.
 */
package app.factures

import app.activation5.LineType
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.resources.ServiceLocator
import app.util2.replaceAll
import app.webview.LinkBuilder
import app.appointment.slot.UiText
import design.help.DesignHelpEntry

class FacturesPresenter(application: SelfcareApplication, injector: ServiceLocator) : InvoiceViewModel(application, injector) {
    override fun onDataRendered() {
        // When there is no session line, the check yields false and the mobile assistance path is
        // used. Clicking the entry navigates to the clicked URL, with the title as source.
        warnings.replaceAll(
            DesignHelpEntry(
                label = UiText.ResourceString(resId = ResourceIds.facturesHelpMessage),
                link = LinkBuilder.assistanceUrlPath(if (getSessionLine()?.lineType is LineType.FixedLine) "https://links.example/AssistanceMaFactureFixe" else "https://links.example/AssistanceMaFactureMobile"),
                linkPageRef = "Factures",
                onClick = { url, title ->
                    navigateToLink(link = url, source = title)
                }
            )
        )
    }

}
