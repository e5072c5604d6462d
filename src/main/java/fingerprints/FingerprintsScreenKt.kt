/*
 * Shows a list of devices with a password-change prompt, a delete link on each device and a
 * full-screen details overlay that lists one device's history. FingerprintsScreen gets the view
 * model, collects its UI state and passes the model to FingerprintsScreenContent, along with
 * method references for changing the password and deleting a device. FingerprintsScreenContent
 * keeps the selected device in local state. Tapping a device row that has history sets that state,
 * which fades the details in over the list, and pressing back clears it. The navigator is given to
 * the view model once, after the screen first enters composition.
 */
package fingerprints

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.appointment.slot.PossessiveForm
import app.appointment.state.SelfcareComposeScreen
import app.ui.components.IconInfoCard
import app.ui.components.SelfcareDivider
import app.ui.components.SelfcareTitleCard
import app.dashboard.conso.DashboardTextLink
import app.navigation2.TrackingListener
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.util2.ComposeUtils
import fingerprint.FingerprintDeviceUiModel
import fingerprint.FingerprintsUiModel

@Composable
 fun FingerprintsScreen(navigator: TrackingListener) {
    // viewModel returns the instance scoped to the nearest ViewModelStoreOwner, so recompositions
    // reuse it rather than calling the factory again.
    val selfcareViewModel = viewModel<FingerprintsViewModel>(factory = FingerprintsViewModel.FACTORY)
    val state by selfcareViewModel.getUiState().collectAsState()
    ComposeUtils.ListenForActivityEvents(selfcareViewModel.events)
    SelfcareComposeScreen(
        screenData = state,
        warningHostState = selfcareViewModel.getSnackbarHostState(),
    ) {
        // The content argument is cast with as, so anything other than a FingerprintsUiModel
        // throws ClassCastException here.
        FingerprintsScreenContent(
            fingerprintsUiModel = it as FingerprintsUiModel,
            onChangePasswordClicked = selfcareViewModel::changePassword,
            onDeleteDeviceClicked = selfcareViewModel::deleteFingerprint
        )
    }
    // With the key Unit this block runs once per entry into composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        selfcareViewModel.setNavigatorListener(navigator)
    }
    ComposeUtils.ListenForActivityEvents(selfcareViewModel.events)
}

@Composable
 fun FingerprintsScreenContent(
    fingerprintsUiModel: FingerprintsUiModel,
    onChangePasswordClicked: () -> Unit,
    onDeleteDeviceClicked: (FingerprintDeviceUiModel) -> Unit,
) {
    // The selection lives in remember, so it survives recomposition but not the screen leaving
    // composition. Null means only the list is shown.
    var selectedDevice: FingerprintDeviceUiModel? by remember {
        mutableStateOf(null)
    }
    // This is recomputed on every recomposition and drives both the overlay's visibility and
    // whether the back handler is enabled.
    val animateDetails = selectedDevice != null

    // Box draws its children in order, so the details overlay is stacked on top of the scrolling
    // list.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With no devices the column stays empty, and the change-password card is not shown
            // either.
            if (fingerprintsUiModel.devices.isNotEmpty()) {
                RecentActivity(
                    fingerprintsUiModel,
                    onChangePasswordClicked,
                    onDeleteDeviceClicked, { selectedDevice = it })
            }
        }

        AnimatedVisibility(
            visible = animateDetails,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // The back handler is enabled only while a device is selected, so otherwise back goes
            // to outer handlers. During the fade-out it is already disabled.
            BackHandler(animateDetails, onBack = { selectedDevice = null })
            // keeps the shown device while the details fade out
            val device = remember { selectedDevice }
            // The captured value is dropped once the exit animation ends and the content leaves
            // composition, so a later selection reads selectedDevice again. The type stays
            // nullable, hence the check.
            if (device != null) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background,
                ) {
                    FingerPrintDetailsScreen(device)
                }
            }
        }
    }
}

@Composable
fun FingerPrintDetailsScreen(model: FingerprintDeviceUiModel) {
    SelfcareTitleCard(
        title = model.deviceName,
        content = {
            Column(
                modifier = Modifier.padding(
                    horizontal = Spacing.spacing15
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(ResourceIds.I6),
                    modifier = Modifier.padding(vertical = Spacing.spacing5),
                    style = SelfcareTypography.h2()
                )
                Column(
                    modifier = Modifier.padding(bottom = Spacing.spacing5),
                    verticalArrangement = Arrangement.spacedBy(Spacing.spacing5),
                    horizontalAlignment = Alignment.Start
                ) {
                    // A null history produces no rows, leaving only the heading. Each entry puts
                    // its label and value at opposite edges of one row.
                    model.history?.forEach { entry ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(text = entry.label, style = SelfcareTypography.t1())
                            Text(text = entry.value, style = SelfcareTypography.t1())
                        }
                    }
                }
            }
        }
    )
}

/**
 * Builds one titled card: the change-password prompt first, then every device in list order.
 */
@Composable
private fun RecentActivity(
    fingerprintsUiModel: FingerprintsUiModel,
    onChangePasswordClicked: () -> Unit,
    onDeleteDeviceClicked: (FingerprintDeviceUiModel) -> Unit,
    onDeviceClicked: (FingerprintDeviceUiModel) -> Unit,
) {
    SelfcareTitleCard(
        title = stringResource(ResourceIds.I6),
        content = {
            Column(
                modifier = Modifier.padding(
                    horizontal = Spacing.spacing15
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The whole info card calls onChangePasswordClicked when tapped; it has no
                // separate link text or icon.
                IconInfoCard(
                    stringResource(ResourceIds.N6),
                    linkText = null,
                    subtitle = stringResource(
                        ResourceIds.J6,
                        stringResource(PossessiveForm.MON.getStringId(false))
                    ),
                    iconRes = null,
                    onClick = { onChangePasswordClicked() }
                )
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                fingerprintsUiModel.devices.forEach { device ->
                    FingerprintDeviceEntry(device, onDeleteDeviceClicked, onDeviceClicked)
                    // A divider follows every device, including the last one.
                    SelfcareDivider()
                }
            }
        }
    )
}

@Composable
fun FingerprintDeviceEntry(
    device: FingerprintDeviceUiModel,
    onDeleteClicked: (FingerprintDeviceUiModel) -> Unit,
    onDeviceClicked: (FingerprintDeviceUiModel) -> Unit,
) {
    // Forwards all arguments unchanged to the private row builder.
    FingerprintDeviceItem(device, onDeleteClicked, onDeviceClicked)
}

@Composable
private fun FingerprintDeviceItem(
    device: FingerprintDeviceUiModel,
    onDeleteClicked: (FingerprintDeviceUiModel) -> Unit,
    onDeviceClicked: (FingerprintDeviceUiModel) -> Unit,
) {
    // Only devices with a history get a clickable row, which matches the trailing icon drawn
    // further down. A device with null history can never open the details overlay.
    val onClick = if (device.history != null) Modifier.clickable {
        onDeviceClicked(device)
    } else Modifier
    // The click modifier comes before padding, so the touch target and ripple cover the padded
    // area too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(onClick)
            .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing7),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // IntrinsicSize.Min gives the row a definite height, so the inner column's fillMaxHeight
        // can center the text against the 40dp icon. weight(1f) takes the leftover width and
        // leaves room for the trailing icon.
        Row(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Icon(
                modifier = Modifier
                    .padding(end = Spacing.spacing7)
                    .size(40.dp),
                painter = painterResource(id = device.deviceIconResId),
                contentDescription = null
            )
            Column(
                modifier = Modifier
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start
            ) {
                Text(text = device.deviceName, style = SelfcareTypography.h2())
                Text(
                    text = device.applicationNameAndVersion.resolve(LocalContext.current),
                    style = SelfcareTypography.t1Grey()
                )
                // When this value is null the line is left out, so the entry is shorter.
                device.countryAndLastConnection?.let {
                    Text(
                        text = it.resolve(LocalContext.current), style = SelfcareTypography
                            .t1Grey()
                    )
                }
                // Only the current device gets this highlighted label.
                if (device.isCurrentDevice) {
                    Text(
                        text = stringResource(id = ResourceIds.M6),
                        style = SelfcareTypography.t1Highlight()
                    )
                }
                // The link has its own clickable nested inside the row's. The inner one takes the
                // tap, so deleting does not also open the details.
                DashboardTextLink(
                    ResourceIds.g5, modifier = Modifier
                        .padding(vertical = Spacing.spacing7)
                        .clickable { onDeleteClicked(device) })
            }
        }
        // Color.Unspecified leaves the drawable's own colors untinted.
        if (device.history != null) {
            Icon(
                painterResource(DrawableIds2.q2),
                contentDescription = null,
                tint = Color.Unspecified,
            )
        }
    }
}
