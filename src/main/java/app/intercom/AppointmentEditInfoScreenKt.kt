/*
 * Shows an edit form for an appointment's access code, intercom and comments, backed by an
 * IntercomViewModel built from the given params. The view model's UI state is collected with
 * lifecycle awareness and passed, along with its snackbar host, to SelfcareComposeScreen, whose
 * content lambda receives the loaded data and renders the edit card. The card keeps its own text
 * state seeded from that data and sends the three current strings to submitAccessCode on save. The
 * navigator reaches the view model only after first composition.
 */
package app.intercom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.Spacing
import app.ui.components.SelfcareTitleCard
import app.ui.components.selfcareButtonPrimaryCard
import app.util2.ListenForActivityEvents
import app.appointment.state.SelfcareComposeScreen
import app.ui.components.SelfcareOutlinedTextField
import app.resources.ResourceIds
import app.navigation2.TrackingListener
import appointment.AppointmentEditDateParams

@Composable
fun AppointmentEditInfoScreen(
  params: AppointmentEditDateParams,
  navigator: TrackingListener,
  modifier: Modifier = Modifier,
) {
  // viewModel() returns the instance already stored for this owner, so the params only matter when
  // the view model is first created.
  val viewModel: IntercomViewModel =
      viewModel(factory = IntercomViewModel.factoryFor(params))
  val state by viewModel.getUiState().collectAsStateWithLifecycle()
  val snackbarHostState = viewModel.getSnackbarHostState()


  SelfcareComposeScreen(state, snackbarHostState) { intercomInfo ->

    Column(
      modifier = modifier
          .verticalScroll(rememberScrollState())
          .navigationBarsPadding(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      // The content handed to this lambda must be an AdditionalInfo, or the cast throws
      // ClassCastException.
      ComplementaryInfoEditCard(additionalInfo = intercomInfo as AdditionalInfo, viewModel::submitAccessCode)
    }
  }

  // Hands the navigator to the view model once, on first composition
  LaunchedEffect(Unit) { viewModel.setNavigatorListener(navigator) }

  // Subscribes to the view model's events stream for as long as this screen is composed.
  ListenForActivityEvents(viewModel.events)
}

@Composable
private fun ComplementaryInfoEditCard(
  additionalInfo: AdditionalInfo,
  onSave: (code: String, intercom: String, comment: String) -> Unit,
  modifier: Modifier = Modifier,
) {
  SelfcareTitleCard(
      title = stringResource(id = ResourceIds.complementaryInfoTitle),
      modifier = modifier,
  ) {
    // A null field starts as an empty string; with no remember keys, later changes to
    // additionalInfo do not reset text the user is editing.
    val accessCodeState = remember { mutableStateOf(additionalInfo.accessCode ?: "") }
    val intercomState = remember { mutableStateOf(additionalInfo.intercom ?: "") }
    val commentsState = remember { mutableStateOf(additionalInfo.comments ?: "") }

    Column(
      verticalArrangement = Arrangement.spacedBy(Spacing.spacing14),
      horizontalAlignment = Alignment.Start,
      modifier = Modifier.padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing14)
    ) {
      SelfcareOutlinedTextField(
          value = accessCodeState.value,
          onValueChange = { accessCodeState.value = it },
          label = stringResource(id = ResourceIds.accessCodeHint),
          isError = false,
          modifier = Modifier.fillMaxWidth(),
          enabled = true,
      )

      SelfcareOutlinedTextField(
          value = intercomState.value,
          onValueChange = { intercomState.value = it },
          label = stringResource(id = ResourceIds.intercomHint),
          isError = false,
          modifier = Modifier.fillMaxWidth(),
          enabled = true,
      )

      // Unlike the two fields above, comments may wrap onto several lines.
      SelfcareOutlinedTextField(
          value = commentsState.value,
          onValueChange = { commentsState.value = it },
          label = stringResource(id = ResourceIds.commentsHint),
          isError = false,
          modifier = Modifier.fillMaxWidth(),
          enabled = true,
          singleLine = false,
      )
    }

    // The lambda reads each state's value at click time, so save sends the text as typed, not as
    // it was when composed; it is rebuilt only when onSave changes.
    val onClick = remember(onSave) {
      { onSave(accessCodeState.value, intercomState.value, commentsState.value) }
    }

    selfcareButtonPrimaryCard(
        text = stringResource(id = ResourceIds.saveLabel),
        onClick = onClick,
    )

    // Leaves space below the save button inside the card.
    Spacer(modifier = Modifier.height(Spacing.spacing7))
  }
}
