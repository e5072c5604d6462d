/*
 * Builds a list of link models from the box model and brand flags, then renders it as a column
 * inside a titled card, with every link sharing the same onLinkClick handler.
 */
package app.speedtest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import app.account.MonCompteLinkModel
import flavor.FeatureFlags
import app.resources.ResourceIds
import app.selfcare.links.linksColumn
import app.ui.components.SelfcareTitleCard
import app.webview.LinkBuilder
import app.wifi5.BoxModel
import app.wifi5.WifiViewData
import kotlinx.collections.immutable.toImmutableList

@Composable
fun ShowEnhanceConnection(data: WifiViewData, onLinkClick: OnLinkClick) {
    // When data.isMyWifi is false this composable emits nothing.
    if (data.isMyWifi) {
        // The list is rebuilt on each recomposition, and the order of the adds sets the display
        // order.
        val links = mutableListOf< MonCompteLinkModel>()
        // A 5 GHz link is added only for NB7_PLUS boxes, and only when one of the two brand flags
        // holds.
        if (data.headerViewData.boxModel == BoxModel.NB7_PLUS) {
            if (FeatureFlags.isPrimaryBrand()) {
                links.add(MonCompteLinkModel("https://links.example/MCappwifi5ghz", null, onLinkClick, ResourceIds.enhanceConnectionWifi5ghz, null, null, null, false))
            } else if (FeatureFlags.isSecondaryBrand()) {
                links.add(MonCompteLinkModel("https://links.example/AltappWifi5ghz", null, onLinkClick, ResourceIds.enhanceConnectionWifi5ghz, null, null, null, false))
            }
        }
        // The primary brand's coverage path is wrapped by LinkBuilder.webviewPath, while the
        // secondary brand's is passed unchanged.
        if (FeatureFlags.isPrimaryBrand()) {
            links.add(MonCompteLinkModel(LinkBuilder.webviewPath("https://links.example/MCapphuboptionfixemateriel"), null, onLinkClick, ResourceIds.enhanceConnectionCoverage, null, null, null, false))
        } else if (FeatureFlags.isSecondaryBrand()) {
            links.add(MonCompteLinkModel("https://links.example/AltappAssistanceameliorermacouverturereseau", null, onLinkClick, ResourceIds.enhanceConnectionCoverage, null, null, null, false))
        }
        // The diagnostic link is added unconditionally, so the list holds one link when no brand
        // flag is set and up to three for an NB7_PLUS box under either brand.
        links.add(MonCompteLinkModel("/diag", null, onLinkClick, ResourceIds.enhanceConnectionDiagnostic, null, null, null, false))

        app.ui.components.SelfcareTitleCard(
            title = stringResource(ResourceIds.enhanceConnectionTitle)
        ) {

            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                linksColumn(links.toImmutableList())
            }
        }
    }
}
