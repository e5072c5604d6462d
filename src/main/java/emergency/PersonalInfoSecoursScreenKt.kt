package emergency

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.layout.WindowInsets
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.contact.PersonalInfoItem
import app.jalveren.PersonalInfoItemUi
import app.loading.LoadState
import app.navigation.Navigation
import app.navigation.UiModel
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.SelfcareDivider
import app.ui.components.SelfcareLoadingForFragment
import app.ui.components.selfcareButtonPrimaryCard
import app.ui.components.SelfcareButtonSecondaryCard

@Composable
fun PersonalInfoSecoursScreen(
    editable: Boolean,
    fragmentNavigationCallback: OnClickEvent,
    onError: () -> Unit,
    onBackPress: () -> Unit,
) {
    // viewModel() hands back the existing instance for this owner, so the editable flag only takes
    // effect when the ViewModel is first created. Changing it later does not rebuild it.
    val viewModel: RescueViewModel = viewModel(factory = RescueViewModel.createFactory(editable))
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()

    // The Unit key makes this run once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.refresh()
    }

    // Only changes to the load state animate. Updates to fields inside a loaded UiModel recompose
    // in place without a transition.
    AnimatedContent(
        targetState = uiState.value.state,
    ) {
        when (it) {
            LoadState.LOADED -> {
                // Scroll comes before padding, so the top gap scrolls with the content. Insets pad
                // only the sides, leaving vertical space to the host.
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .padding(top = Spacing.spacing14)
                        .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal)),
                ) {
                    // The illustration and header appear only in editable mode.
                    if (editable) {
                        Image(
                            painter = painterResource(DrawableIds.emergencyIllustration),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(bottom = Spacing.spacing14),
                        )
                        Text(
                            text = stringResource(ResourceIds.emergencyHeader),
                            modifier = Modifier
                                .padding(Spacing.spacing15)
                                .align(Alignment.CenterHorizontally),
                            style = SelfcareTypography.h1(),
                            textAlign = TextAlign.Center,
                        )
                    }
                    PersonalInfoSecoursScreenContent(
                        getUiModel(uiState),
                        onEmergencyNumberClicked = viewModel::onEditPhoneClick,
                        onEmergencyEmailClicked = viewModel::onEditEmailClick,
                        confirmEmergencyInfo = viewModel::loadRescueMedia,
                        onBackPress = onBackPress,
                    )
                }
            }

            // An error also shows the loading indicator. The way out of an error is a navigation
            // event collected below, not anything drawn here.
            LoadState.LOADING, LoadState.ERROR -> {
                SelfcareLoadingForFragment()
            }
        }
    }
    // Navigation events are handled only while this screen is in composition. Home and Close both
    // leave through onError.
    LaunchedEffect(Unit) {
        viewModel.navigationEvents.collect { navigationEvent ->
            when (navigationEvent) {
                is Navigation.NavigateToFragment -> fragmentNavigationCallback.invoke(
                    navigationEvent.viewKey,
                    navigationEvent.bundle,
                )

                is Navigation.NavigateHome -> onError()
                is Navigation.NavigateClose -> onError()
                is Navigation.NavigateBack -> onBackPress()
            }
        }
    }
}

/**
 * The state is read where this is called, inside the LOADED branch, so model changes recompose
 * that content.
 */
private fun getUiModel(uiState: State<UiModel>): UiModel = uiState.value

@Composable
fun PersonalInfoSecoursScreenContent(
    uiModel: UiModel,
    onEmergencyNumberClicked: () -> Unit,
    onEmergencyEmailClicked: () -> Unit,
    confirmEmergencyInfo: () -> Unit,
    onBackPress: () -> Unit,
) {
    Column {
        Text(
            text = stringResource(ResourceIds.emergencyInfoTitle),
            modifier = Modifier.padding(Spacing.spacing15),
            style = SelfcareTypography.t2(),
        )
        SelfcareDivider(modifier = Modifier.padding(horizontal = Spacing.spacing15))
        PersonalInfoItemUi(
            PersonalInfoItem(
                itemName = ResourceIds.emergencyNumberLabel,
                itemValue = uiModel.emergencyNumber,
                editable = uiModel.emergencyNumberEditable,
                infoCard = null,
                onClick = onEmergencyNumberClicked,
            ),
        )
        SelfcareDivider(modifier = Modifier.padding(horizontal = Spacing.spacing15))
        PersonalInfoItemUi(
            PersonalInfoItem(
                itemName = ResourceIds.emergencyEmailLabel,
                itemValue = uiModel.emergencyEmail,
                editable = uiModel.emergencyEmailEditable,
                infoCard = null,
                onClick = onEmergencyEmailClicked,
            ),
        )
        SelfcareDivider(modifier = Modifier.padding(horizontal = Spacing.spacing15))
        // Confirm and back buttons appear only while the model asks for confirmation.
        if (uiModel.confirmCollect) {
            Spacer(modifier = Modifier.padding(vertical = Spacing.spacing14))
            selfcareButtonPrimaryCard(
                onClick = confirmEmergencyInfo,
                text = stringResource(ResourceIds.confirmLabel),
            )
            Spacer(modifier = Modifier.padding(vertical = Spacing.spacing7))
            SelfcareButtonSecondaryCard(
                onClick = onBackPress,
                text = stringResource(ResourceIds.backLabel),
            )
        }
    }
}
