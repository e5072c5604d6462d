/*
 * Builds the device tab of the offer screen. buildDeviceTab wraps DeviceTabContent in a
 * SelfcareTabScreen and passes on whether the tab is visible. DeviceTabContent gets a
 * RepairViewModel for the line type, collects its UI state, and reloads each time the tab becomes
 * visible. It renders the loaded UiModel, and every link is routed back to the view model's
 * navigateToLink.
 */
package app.offer.device

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.activation5.LineType
import app.appointment.state.SelfcareComposeScreen
import app.bellalin.SelfcareDesignSystem
import app.compose.state.getLocal
import app.navigation2.LocalNavigator
import app.resources.R
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import design.theme.DesignTheme
import linkcard.LinkCardModel
import selfcare.home.SelfcareTabScreen

/**
 * The offer screen's tab of a mobile line's device: the phone card with its renewal and buyback
 * offers, the link cards and the help links that [RepairViewModel] builds for the line type.
 */
fun buildDeviceTab(context: Context, lineType: LineType): SelfcareTabScreen = SelfcareTabScreen(
    tabTitle = context.getString(R.string.device_tab_title),
    viewStatKey = StatisticsTracker.formatPath("/mobile"),
    omnitureKey = "Mobile",
    content = { visible -> DeviceTabContent(lineType, visible) },
)

@Composable
private fun DeviceTabContent(lineType: LineType, visible: Boolean) {
    // viewModel returns the instance already held by the store owner; the factory runs only when
    // none exists yet.
    val viewModel: RepairViewModel = viewModel(factory = RepairViewModel.createFactory(lineType))
    // Collects only while the lifecycle is at least started.
    val uiState by viewModel.getUiState().collectAsStateWithLifecycle()
    // Loads (from the cache when fresh) whenever the tab is shown.
    LaunchedEffect(visible) { if (visible) viewModel.loadData(false) }

    SelfcareComposeScreen(uiState, viewModel.getSnackbarHostState()) { data ->
        val uiModel = data as UiModel
        Column(Modifier.verticalScroll(rememberScrollState()).padding(getLocal().current)) {
            // The phone card and buyback card appear only when deviceCard is present.
            uiModel.deviceCard?.let { card ->
                DeviceYourMobile(card.phone, card.renew, card.action, Modifier.padding(bottom = DesignTheme.dimens.large)) { url, target ->
                    viewModel.navigateToLink(url, target)
                }
                // Buyback links always go with the target "Mobile", the same value as the tab's
                // omnitureKey.
                BuybackCard(card.buyback) { url -> viewModel.navigateToLink(url, "Mobile") }
            }
            // Entries of cards that are not LinkCardModel are dropped without being shown.
            uiModel.cards.filterIsInstance<LinkCardModel>().forEach { card ->
                SelfcareDesignSystem.TitleCard(card.title.composeString(), Modifier.padding(bottom = DesignTheme.dimens.large)) {
                    SelfcareDesignSystem.NavigationLinkList(card.links)
                }
            }
            if (uiModel.helpLinks.isNotEmpty()) SelfcareDesignSystem.BottomHelpView(uiModel.helpLinks)
        }
    }

    val navigator = LocalNavigator.current
    // Keyed on the navigator, so the listener is set again whenever a different navigator is
    // provided.
    LaunchedEffect(navigator) { viewModel.setNavigatorListener(navigator) }
}

/** The resale offer, then the buyback offer when there is one: texts and their two links. */
@Composable
private fun BuybackCard(model: BuybackUiModel, onLink: (String) -> Unit) {
    SelfcareDesignSystem.TitleCard(model.title.composeString(), Modifier.padding(bottom = DesignTheme.dimens.large)) {
        // The sell offer comes before the buyback offer, and null offers are skipped; with both
        // null the card shows only its title.
        listOfNotNull(model.sell, model.buyback).forEach { offer ->
            Column(Modifier.padding(horizontal = DesignTheme.dimens.medium)) {
                offer.title?.let { Text(it.composeString(), style = DesignTheme.typography.contentXL) }
                // A missing description1 shows as an empty label, while a missing description2
                // passes null as the subtitle.
                SelfcareDesignSystem.TextWithSubtitle(
                    label = offer.description.description1?.composeString().orEmpty(),
                    subtitle = offer.description.description2?.composeString(),
                )
                // Each button pair holds its label first and its link second; only the link
                // reaches onLink.
                SelfcareDesignSystem.PrimaryButton(offer.buttons.url.first.composeString(), { onLink(offer.buttons.url.second) })
                SelfcareDesignSystem.SecondaryButton(offer.buttons.follow.first.composeString(), { onLink(offer.buttons.follow.second) })
            }
        }
    }
}
