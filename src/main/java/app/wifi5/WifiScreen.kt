/*
 * Renders a Compose screen about the user's Wi-Fi box. WifiScreen gets a WifiBoxViewModel,
 * collects its UI state and passes each state to SelfcareComposeScreen, which calls back with view
 * data cast to WifiViewData. When the device is on Wi-Fi and isMyWifi is set, one card stacks the
 * header, the guide links and the box-admin button; otherwise NotConnectedToMyWifiSection picks an
 * empty-state message. The guide links are read from the view model during composition, and every
 * link and button click goes to the caller's openLink.
 */
package app.wifi5

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.collectAsState
import app.account.MonCompteLinkModel
import app.appointment.state.SelfcareComposeScreen
import app.selfcare.links.linksColumn
import app.ui.components.SelfcareDivider
import app.ui.components.selfcareButtonPrimaryCard
import app.ui.components.SelfcareEmptyStateOrErrorForFragment
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.selfcare.OnClickEvent
import kotlinx.collections.immutable.toPersistentList

@Composable
fun WifiScreen(openLink: OnClickEvent) {
  // The factory from WifiBoxViewModel.create() tells viewModel() how to build the class; the
  // instance is scoped to the current ViewModelStoreOwner, so recompositions reuse it instead of
  // creating a new one.
  val viewModel = viewModel<WifiBoxViewModel>(factory = WifiBoxViewModel.create())
  // collectAsState makes the screen recompose each time the view model's state flow emits a new
  // value.
  val viewState = viewModel.getUiState().collectAsState()
  app.util2.ListenForActivityEvents(viewModel.events)
  SelfcareComposeScreen(
      screenData = viewState.value,
      warningHostState = viewModel.getSnackbarHostState(),
  ) { viewData -> viewData as WifiViewData
    // Both flags must be true; for example, being connected to some other network with isMyWifi
    // false falls through to the else branch.
    if(viewData.isConnectedToWifi && viewData.isMyWifi) {
      Column {
        app.ui.components.SelfcareEmptyCard {
          HeaderSection(viewData.headerViewData)
          ModeEmploiSection(viewModel, openLink)
          AdminBoxSection(openLink)
        }
      }
    } else {
      NotConnectedToMyWifiSection(viewData)
    }
  }
}

@Composable
fun NotConnectedToMyWifiSection(viewData: WifiViewData){
  // A null accountId takes priority over the Wi-Fi flags and shows the generic error texts and
  // illustration.
  if (viewData.wifiSectionData.accountId == null) {
    SelfcareEmptyStateOrErrorForFragment(
      title = stringResource(ResourceIds.emptyStateErrorTitle),
      message = stringResource(ResourceIds.emptyStateErrorSubtitle),
      imageRes = DrawableIds2.errorIllustration,
    )
  } else {
    // Branches are tested in order: not connected first, then a null or empty SSID, so a connected
    // device without a known SSID gets the unnamed-network title rather than one formatted with
    // the name.
    when {
      !viewData.isConnectedToWifi -> SelfcareEmptyStateOrErrorForFragment(
        title = stringResource(ResourceIds.wifiNotConnectedTitle),
        message = stringResource(ResourceIds.wifiNotMyWifiSubtitle),
        imageRes = DrawableIds2.wifiIllustration,
      )

      viewData.wifiSectionData.ssid.isNullOrEmpty() -> SelfcareEmptyStateOrErrorForFragment(
        title = stringResource(ResourceIds.wifiOtherNetworkTitle),
        message = stringResource(ResourceIds.wifiNotMyWifiSubtitle),
        imageRes = DrawableIds2.wifiIllustration,
      )

      else -> SelfcareEmptyStateOrErrorForFragment(
        title = stringResource(ResourceIds.wifiOtherNamedNetworkTitle, viewData.wifiSectionData.ssid),
        message = stringResource(ResourceIds.wifiNotMyWifiSubtitle),
        imageRes = DrawableIds2.wifiIllustration,
      )
    }
  }
}

@Composable
fun HeaderSection(data: WifiViewData.HeaderData) {
  Column(
    modifier = Modifier.padding(
      horizontal = app.theme.Spacing.spacing15, vertical = app.theme.Spacing.spacing14
    ),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    Text(
        text = stringResource(ResourceIds.wifiHeaderTitle), style = app.theme.SelfcareTypography.h1
    )
    // The box name comes from the view data, under a fixed title resource.
    Text(
        text = data.boxName, style = app.theme.SelfcareTypography.t1
    )
    SelfcareDivider(
        modifier = Modifier.padding(vertical = app.theme.Spacing.spacing14),
    )
  }
}

@Composable
fun ModeEmploiSection(viewModel: WifiBoxViewModel, openLink: OnClickEvent) {
  Column(
    modifier = Modifier.padding(
      horizontal = app.theme.Spacing.spacing15
    ),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    Text(
        text = stringResource(ResourceIds.wifiModeEmploiTitle), style = app.theme.SelfcareTypography.h2
    )
    Text(
        text = stringResource(ResourceIds.wifiModeEmploiDescription), style = app.theme.SelfcareTypography.t2
    )
  }
  // The divider sits outside the padded Column, so it is not inset by the horizontal padding.
  SelfcareDivider(
      modifier = Modifier.padding(vertical = app.theme.Spacing.spacing7),
  )

  // Each URL getter may return null and only non-null URLs become links, so the list holds zero to
  // three entries in the fixed order perso, nom, 5 GHz; the list is rebuilt on every
  // recomposition.
  val links = mutableListOf<MonCompteLinkModel>()
  viewModel.getPersoWifiUrl()?.let { url ->
    links.add(
      MonCompteLinkModel(link = url, onClick = openLink, labelResId = ResourceIds.wifiPersoLinkLabel, isExternalLink = true)
    )
  }
  viewModel.getNomWifiUrl()?.let { url ->
    links.add(
      MonCompteLinkModel(link = url, onClick = openLink, labelResId = ResourceIds.wifiNomLinkLabel, isExternalLink = true)
    )
  }
  viewModel.getWifi5GhzUrl()?.let { url ->
    links.add(
      MonCompteLinkModel(link = url, onClick = openLink, labelResId = ResourceIds.wifi5GhzLinkLabel, isExternalLink = true)
    )
  }
  // Converted to a persistent list, an immutable collection type that Compose can treat as stable.
  linksColumn(links.toPersistentList())

  SelfcareDivider(
      modifier = Modifier.padding(bottom = app.theme.Spacing.spacing14),
  )
}


@Composable
fun AdminBoxSection(openLink: OnClickEvent) {
  Column(
    modifier = Modifier.padding(
        horizontal = app.theme.Spacing.spacing15
    ),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    Text(
      text = stringResource(ResourceIds.wifiAdminBoxTitle), style = app.theme.SelfcareTypography.h2
    )
    Text(
      text = stringResource(ResourceIds.wifiAdminBoxDescription), style = app.theme.SelfcareTypography.t2
    )
    // The Spacer gets its height only from its vertical padding.
    Spacer(modifier = Modifier.padding(vertical = app.theme.Spacing.spacing7))
    // The click passes a fixed address with a null second argument to openLink, not a URL obtained
    // from the view model.
    selfcareButtonPrimaryCard(
      text = stringResource(ResourceIds.wifiAdminBoxButton), onClick = {
        // Local admin page of the box
        openLink("http://192.168.1.1", null)
      })
    Spacer(modifier = Modifier.padding(vertical = app.theme.Spacing.spacing14))

  }
}
