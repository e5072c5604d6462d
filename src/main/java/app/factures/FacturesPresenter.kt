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
        // The help entry is rebuilt on every render.
        warnings.replaceAll(
            DesignHelpEntry(
                message = UiText.ResourceString(id = ResourceIds.facturesHelpMessage),
                url = LinkBuilder.builAssistanceUrlKey(if (session?.lineType is LineType.FixedLine) "https://links.example/AssistanceMaFactureFixe" else "https://links.example/AssistanceMaFactureMobile"),
                actionBtnTitle = "Factures",
                action = { url, title ->
                    navigateWithLink(url = url, title = title)
                }
            )
        )
    }

}
