package zenviria

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.appointment.state.ScreenContent
import app.cockpit.addline.AddLineScreen
import com.welvelia.android.selfcare.views.cockpit.compose.management.ResultInfo

@Composable
fun AddOwnLineScreen(
    lineId: String,
    onSuccess: (ResultInfo) -> Unit,
    onBackPress: () -> Unit,
    modifier: Modifier = Modifier) {

    // viewModel() returns the instance already stored for this owner, so a later lineId does not
    // rebuild it.
    val viewModelFactory = AddOwnLineViewModel.createFactory(lineId)
    val addOwnLineViewModel = viewModel<AddOwnLineViewModel>(factory = viewModelFactory)

    ScreenContent(
        screenState = addOwnLineViewModel.uiStateFlow.collectAsStateWithLifecycle().value,
        snackbarHostState = addOwnLineViewModel.snackbarHostState
    ) { uiModel ->
        AddLineScreen(
            text = uiModel.description.composeString(),
            choices = uiModel.transfertsChoice,
            onButtonPress = { flag -> addOwnLineViewModel.submitTransfert(choice = flag, resultStep = onSuccess) },
            onBackPress = onBackPress,
            modifier = modifier
        )
    }
}
