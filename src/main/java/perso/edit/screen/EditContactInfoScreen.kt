/*
 * Renders a contact-info edit form from a UiModel inside a titled card. The form holds an optional
 * info card, one outlined text field per model field, an optional disclaimer, a divider and a
 * confirm button. Typed text is written straight back into each field's input, so the model itself
 * carries the entered values. Each edit re-validates only its own field, while the button is
 * enabled only when every field passes isValid.
 */
package perso.edit.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import app.appointment.state.EventViewEffect
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.SelfcareDivider
import app.ui.components.SelfcareTitleCard
import app.ui.components.selfcareButtonPrimaryCard
import app.ui.components.SelfcareOutlinedTextField
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import com.dalrera.android.services.authent.dataservice.otp.personal.TypeEdition
import editing.EditEvent
import editing.UiModel

/**
 * onConfirmClicked receives no values, so the caller must read the entered text from model.fields.
 * getStatManager is only handed on to EventViewEffect and is not invoked here.
 */
@Composable
fun EditContactInfoScreen(model: UiModel,
                          typeEdition: TypeEdition,
                          getStatManager: () -> StatisticsTracker,
                          onConfirmClicked: () -> Unit,
                          modifier: Modifier = Modifier) {

    // Given the Edit event key, the tracker supplier and the name of typeEdition, so each edition
    // type is passed with its own name.
    EventViewEffect(EditEvent.Edit.key, getStatManager, typeEdition.name)

    SelfcareTitleCard(title = model.title.composeString(), modifier = modifier) {
        // Vertical scrolling keeps long forms reachable while the keyboard is open, and
        // navigationBarsPadding keeps the last items above the system navigation bar.
        Column(
            modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing7)
            .navigationBarsPadding(),
            verticalArrangement = Arrangement.spacedBy(Spacing.spacing14),
            horizontalAlignment = Alignment.Start
        ) {
            // Carte d'information (si présente)
            model.connectedLines?.let { connectedLines ->
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = Spacing.spacing7),
                    shape = RoundedCornerShape(Spacing.spacingSmall),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.background,
                        contentColor = MaterialTheme.colorScheme.onBackground,
                        disabledContainerColor = MaterialTheme.colorScheme.background,
                        disabledContentColor = MaterialTheme.colorScheme.onBackground
                    ),
                ) {
                    Column(modifier = Modifier
                        .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing14),
                        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

                        // The connected-lines text is shown as one t1 block and appears only when
                        // the model supplies it.
                        Text(text = connectedLines.composeString(), style = SelfcareTypography.t1)

                    }
                }
            }

            // Champs saisissables
            model.fields.forEachIndexed { index, field ->
                val isError = remember { mutableStateOf(false) }
                val label = field.label.composeString()
                val value = field.input.value
                // Keyed on field, so the lambda is rebuilt only when a different field object sits
                // at this position. It stores the new text first, then sets the error flag from
                // the updated value.
                val onValueChange: (String) -> Unit = remember(field) {
                    { newValue ->
                        field.input.value = newValue
                        // The error flag is remembered per position with no key and starts false.
                        // An invalid prefilled value therefore shows no error until the user edits
                        // it, even though the confirm button stays disabled.
                        isError.value = !field.isValid()
                    }
                }
                // The last field gets Done and the others get Next. With three fields, indices 0
                // and 1 show Next and index 2 shows Done, and a single field shows Done.
                val keyboardOption = KeyboardOptions(
                    keyboardType = field.keyboardType,
                    imeAction = if (index == model.fields.lastIndex) ImeAction.Done else ImeAction.Next
                )

                SelfcareOutlinedTextField(
                    value = value,
                    onValueChange = onValueChange,
                    label = label,
                    isError = isError.value,
                    modifier = Modifier.fillMaxWidth(),
                    keyboardOptions= keyboardOption
                )
            }

            // Texte sous les champs (si présent)
            model.disclaimer?.let {
                Text(text = it.composeString(), style = SelfcareTypography.t4Grey)
            }

            SelfcareDivider()
            // Bouton Confirmer
            val label = stringResource(ResourceIds.sm)
            // Re-evaluated on each recomposition of this column. With an empty field list, all()
            // returns true, so the button is enabled.
            val isButtonEnabled = model.fields.all { it.isValid() }
            selfcareButtonPrimaryCard(
                text = label,
                onClick = { onConfirmClicked() },
                enabled = isButtonEnabled
            )
        }
    }
}
