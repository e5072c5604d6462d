/*
 * Shows a description, an optional radio list of choices and a row with cancel and continue
 * buttons, and reports the chosen key when continue is pressed. When consoLines is null, no list
 * appears, continue is enabled at once and it reports null. When a map is given, continue stays
 * disabled until the user clicks an entry. That click goes through onEntryClick, which stores the
 * entry's key and enables continue. The selected entry's first label is drawn bold.
 */
package app.cockpit.addline

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import app.appointment.slot.UiText
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.RadioButtonAnnotated
import app.ui.components.selfcareButtonsRow

@Composable
fun AddLineScreen(description: String, consoLines: Map<ChoiceFlag, Pair<UiText, AnnotatedString>>?, onContinueButtonClick: (ChoiceFlag?) -> Unit, onCancelButtonClick: () -> Unit, modifier: Modifier = Modifier) {
    // Enabled from the start only when there is nothing to choose. remember has no key, so this
    // starting value is computed once and is not recomputed if consoLines later changes between
    // null and non-null.
    val isContinueUsable = remember { mutableStateOf(consoLines == null) }
    // No entry is selected at first. The pair is split into the current value, read during
    // composition, and its setter, which is handed to onEntryClick.
    val (selectedChoice, setSelectedChoice) = remember { mutableStateOf<ChoiceFlag?>(null) }
    Column(
        modifier = modifier.padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing7),
        verticalArrangement = Arrangement.spacedBy(Spacing.spacing7),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = description,
            style = SelfcareTypography.h3
        )
        consoLines?.let { consoLine ->
            Spacer(modifier = Modifier.padding(vertical = Spacing.spacing7))
            Text(
                text = stringResource(ResourceIds.add_line_choice_title),
                style = SelfcareTypography.h3
            )
            Column(
                modifier = Modifier.selectableGroup(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start

            ) {
                // Rows follow the map's own iteration order. Each key gets exactly one row,
                // because map keys are unique.
                for (enty in consoLine.entries) {
                    // The radio label has two lines. The first is the UiText resolved to a plain
                    // string and styled bold only for the selected key. The second is the
                    // AnnotatedString appended with its own styles.
                    val info = buildAnnotatedString {
                        append(
                            AnnotatedString(text = enty.value.first.composeString(),
                                spanStyle = if (enty.key == selectedChoice) {
                                    SpanStyle(
                                        fontWeight = FontWeight.Bold
                                    )
                                } else {
                                    SpanStyle()
                                })
                        )
                        append('\n')
                        append(enty.value.second)
                    }
                    RadioButtonAnnotated(
                        text = info,
                        selected = enty.key == selectedChoice,
                        onClick = {
                            onEntryClick(setSelectedChoice, enty, isContinueUsable)
                        }
                    )
                }
            }
        }

        // onPrimaryClick reads the selection at click time. It passes null when no map was given,
        // because no entry can have been clicked.
        selfcareButtonsRow(
            secondaryButtonText = UiText.ResourceString(ResourceIds.dismiss_button_label),
            onSecondaryClick = onCancelButtonClick,
            primaryButtonText = UiText.ResourceString(ResourceIds.continue_button_label),
            onPrimaryClick= {
                onContinueButtonClick(selectedChoice)
            },
            enabled = isContinueUsable.value
        )
    }
}

/**
 * Stores the clicked key, then enables continue. Nothing in this screen disables continue again,
 * so after the first click it stays enabled even if the user switches choices.
 */
private fun onEntryClick(selectChoice: (ChoiceFlag?) -> Unit, enty: Map.Entry<ChoiceFlag, Pair<UiText, AnnotatedString>>, isContinueUsable: MutableState<Boolean>) {
    selectChoice(enty.key)
    isContinueUsable.value = true
}
