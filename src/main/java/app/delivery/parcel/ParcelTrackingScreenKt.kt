/*
 * Renders a scrolling list of parcel tracking cards backed by ParcelTrackingViewModel.
 * ParcelTrackingScreen builds the view model from uriParameter, collects its UI state and passes
 * it to SelfcareComposeScreen, whose content lambda treats the value as a ParcelList and draws it
 * with ParcelTrackingScreenContent. Tracking-link and more-info taps are sent back to the view
 * model as navigation calls. The navigator listener is attached once after first composition, and
 * the view model's events are forwarded through ComposeUtils.
 */
package app.delivery.parcel

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.appointment.state.SelfcareComposeScreen
import app.navigation2.TrackingListener
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.SelfcareDivider
import app.ui.components.SelfcareEmptyCard
import app.ui.components.SelfcareHyperLink
import app.ui.components.SelfcareTextButton
import app.util2.ComposeUtils
import delivery.DeliveryInfoFragment
import parcel2.ParcelList

@Composable
fun ParcelTrackingScreen(uriParameter: List<String>, navigator: TrackingListener, modifier: Modifier = Modifier) {
    // viewModel() returns the instance already stored for this owner, so the factory and
    // uriParameter only matter when it is first created.
    val viewModel = viewModel<ParcelTrackingViewModel>(factory = ParcelTrackingViewModel.createFactory(uriParameter))
    // Each new state emitted by the view model triggers recomposition with that value.
    val uiState by viewModel.getUiState().collectAsState()

    SelfcareComposeScreen(
        uiState,
        viewModel.getSnackbarHostState()
    ) {
        // Smart-casts the lambda argument for the next line; a value of any other type throws
        // ClassCastException here.
        it as ParcelList
        // Link taps pass the fixed tag "ActivationLivraison"; more-info taps open "/livraison"
        // with arguments built from the parcel's moreInfoId.
        ParcelTrackingScreenContent(it, { url -> viewModel.navigateToLink(url, "ActivationLivraison") }, { id -> viewModel.navigateTo("/livraison", DeliveryInfoFragment.buildArguments(id)) }, modifier)
    }

    // Keyed on Unit, so the listener is set once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.setNavigatorListener(navigator)
    }

    ComposeUtils.ListenForActivityEvents(viewModel.events)
}

@Composable
private fun ParcelTrackingScreenContent(parcelList: ParcelList, onOpenUrl: (String) -> Unit, openMoreInfo : (String) -> Unit, modifier: Modifier = Modifier) {
    // An empty parcel list skips the cards and shows only the centred message in the else branch.
    if (parcelList.parcels.isNotEmpty()) {
        LazyColumn(modifier = modifier) {
            // One card per parcel; `it` is the parcel until shadowed inside content.forEach below.
            items(parcelList.parcels) {
                SelfcareEmptyCard(contentPadding = PaddingValues()) {
                    Column(modifier = Modifier.padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing7)) {

                        if (it.title != null) {
                            Text(text = it.title.composeString(), modifier = Modifier.padding(vertical = Spacing.spacing14), style = SelfcareTypography.h1)
                        }

                        if (it.deliveryWarning != null) {
                            Text(text = it.deliveryWarning.composeString(), style = SelfcareTypography.h3)
                        }

                        if (it.trackLabel != null) {
                            Text(text = it.trackLabel.composeString(), style = SelfcareTypography.t1)
                        }

                        if (it.trackUrl != null) {
                            SelfcareHyperLink(text = stringResource(ResourceIds.J9)) {
                                onOpenUrl(it.trackUrl)
                            }
                        }

                        // The inner `it` is a content entry, shadowing the parcel; each entry
                        // becomes its own text line.
                        it.content.forEach {
                            Text(text = it.composeString(), style = SelfcareTypography.t1)
                        }
                    }

                    // Placed outside the padded Column, so details text gets no horizontal
                    // padding.
                    if (it.details != null) {
                        Text(text = it.details.composeString(), style = SelfcareTypography.t1)
                    }

                    // The status row and its divider appear only when a status exists; the icon
                    // has no content description, so accessibility services skip it.
                    if (it.status != null) {
                        SelfcareDivider()
                        Row(
                            modifier = Modifier.padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing7),
                            horizontalArrangement = Arrangement.spacedBy(Spacing.spacing15),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(painter = painterResource(it.status.drawableId), contentDescription = null)

                            Column {
                                Text(text = it.status.label.composeString(), style = SelfcareTypography.t1)
                                Text(text = it.status.date.composeString(), style = SelfcareTypography.t1Grey)
                            }
                        }
                    }

                    // The more-info button, preceded by its divider, is only shown when the parcel
                    // has a moreInfoId.
                    if (it.moreInfoId != null) {
                        SelfcareDivider()
                        SelfcareTextButton(stringResource(ResourceIds.F9), modifier = Modifier.padding(horizontal = Spacing.spacing8, vertical = Spacing.spacing7)) {
                            openMoreInfo(it.moreInfoId)
                        }
                    }

                    // A 2 dp divider closes every card.
                    SelfcareDivider(thickness = 2.dp)
                }
            }
        }
    } else {
        // Fills the available space so the message is centred horizontally within it.
        Column(modifier = modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(text = stringResource(ResourceIds.G9), modifier = Modifier.padding(vertical = Spacing.spacing7), style = SelfcareTypography.t1)
        }
    }
}
