/*
 * Shows a full-screen feedback dialog that asks for a score from 0 to 10 and an optional comment,
 * then passes them to an NpsDialogCallbacks listener. NpsScreenDialog owns the only state, the
 * chosen score and the comment text, in remembered state. It hands the score down to the stateless
 * NpsScreenScale, which reports taps back through onSelect. The submit button stays disabled until
 * a score exists. The close button and the dialog's dismiss request both end in onDismiss, and
 * nearly all colours, sizes and text styles come from NpsTheme.
 */
package app.nps2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.ui.window.setUpEdgeToEdgeDialog
import resources.StringRes2

/**
 * The score and comment live only for as long as this call stays in composition, so dropping the
 * dialog and showing it again starts from an empty form. Nothing here closes the dialog after
 * submitting, so hiding it is up to the listener's caller.
 */
@Composable
fun NpsScreenDialog(
    modifier: Modifier = Modifier,
    npsScreenActionListener: NpsDialogCallbacks,
    serviceName: String? = null
) {
    // Null means no score is chosen yet. It drives both the highlighted cell in the scale and
    // whether the submit button is enabled.
    var score by remember { mutableStateOf<Int?>(null) }
    // TextFieldValue also holds the cursor and selection, which keeps editing stable across
    // recompositions. Only its text is passed on at submit.
    var text by remember { mutableStateOf(TextFieldValue("")) }
    // With the platform width turned off, the Surface can span the whole window. With
    // decorFitsSystemWindows off, the window draws behind the system bars, so the Surface below
    // has to pad for insets itself.
    val dialogProperties = DialogProperties(
        usePlatformDefaultWidth = false,
        decorFitsSystemWindows = false
    )
    // The dialog's default properties route back presses and taps outside the content here, so
    // they behave the same as the close button.
    Dialog(
        onDismissRequest = { npsScreenActionListener.onDismiss() },
        properties = dialogProperties
    ) {
        setUpEdgeToEdgeDialog()
        // The safeDrawing padding keeps the content clear of the status bar, navigation bar and
        // cutouts, which the window no longer avoids on its own.
        Surface(
            modifier = modifier
                .fillMaxSize()
                .padding(WindowInsets.safeDrawing.asPaddingValues()),
            color = NpsTheme.colorScheme.background()
        ) {
            // The whole form scrolls, so the comment field and submit button stay reachable on
            // short screens or when the keyboard takes up space.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = 50.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Icon takes its default tint from LocalContentColor, so providing it here
                    // sets the colour of the close glyph.
                    CompositionLocalProvider(
                        LocalContentColor provides NpsTheme.colorScheme.closeIcon()
                    ) {
                        IconButton(
                            onClick = { npsScreenActionListener.onDismiss() },
                            modifier = Modifier.size(
                                size = NpsTheme.dimensions.closeButtonSize()
                            ),
                            content = {
                                Icon(
                                    imageVector = Icons.Filled.Close,
                                    contentDescription = "Close feedback dialog"
                                )
                            }
                        )
                    }
                    // The named title is used only when serviceName is neither null nor blank. For
                    // example, null, "" and "   " all fall back to the generic title.
                    Text(
                        text = if (!serviceName.isNullOrBlank())
                            stringResource(
                                id = StringRes2.nps_title_with_name,
                                serviceName
                            )
                        else
                            stringResource(id = StringRes2.nps_title),
                        color = NpsTheme.colorScheme.primaryText(),
                        style = NpsTheme.typography.screenTitle,
                    )
                }
                HorizontalDivider(
                    color = NpsTheme.colorScheme.divider()
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            NpsTheme.dimensions.contentPadding()
                        ),
                    verticalArrangement = Arrangement.spacedBy(
                        space = NpsTheme.dimensions.contentSpacing()
                    ),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The question is built in two steps. The subject string is resolved first,
                    // using the same serviceName rule as the title, and then formatted into the
                    // nps_question string as its argument.
                    Text(
                        text = stringResource(
                            id = StringRes2.nps_question,
                            if (!serviceName.isNullOrBlank()) stringResource(
                                id = StringRes2.nps_question_subject_with_name,
                                serviceName
                            ) else stringResource(
                                id = StringRes2.nps_question_subject
                            )
                        ),
                        color = NpsTheme.colorScheme.primaryText(),
                        style = NpsTheme.typography.screenIntro
                    )
                    // This nested column has no spacing of its own, so the 0/10 legend sits right
                    // under the scale instead of being pushed away by the outer column's
                    // contentSpacing.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The selection is hoisted: the scale only shows what it is given and
                        // writes taps back into score. Tapping the already selected number sets
                        // the same value again, so a score can be changed but not cleared.
                        NpsScreenScale(
                            selectedScore = score,
                            onSelect = { selectedValue ->
                                score = selectedValue
                            }
                        )
                        CompositionLocalProvider(
                            LocalContentColor provides NpsTheme.colorScheme.scaleLegend()
                        ) {
                            // SpaceBetween pushes the two labels to the far left and far right,
                            // lining them up under the first and last cells of the 0..10 scale.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween
                            ) {
                                Text(text = "0")
                                Text(text = "10")
                            }
                        }
                    }
                    HorizontalDivider(
                        color = NpsTheme.colorScheme.divider()
                    )
                    Text(
                        text = stringResource(
                            id = StringRes2.nps_comment_label
                        ),
                        color = NpsTheme.colorScheme.primaryText(),
                        style = NpsTheme.typography.screenText
                    )
                    // The placeholder reuses the label's string, so the same text shows above the
                    // field and inside it while it is empty.
                    OutlinedTextField(
                        value = text,
                        onValueChange = { newText ->
                            // Input beyond 5000 characters is ignored
                            if (newText.text.length <= 5000) {
                                // The whole change is dropped rather than cut short. For example,
                                // pasting 200 characters into a 4,900-character comment leaves the
                                // old 4,900 characters in place.
                                text = newText
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth(),
                        placeholder = {
                            Text(
                                text = stringResource(
                                    id = StringRes2.nps_comment_label
                                )
                            )
                        },
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = NpsTheme.colorScheme.commentFieldText(),
                            unfocusedTextColor = NpsTheme.colorScheme.commentFieldText(),
                            focusedContainerColor = NpsTheme.colorScheme.commentFieldBackground(),
                            unfocusedContainerColor = NpsTheme.colorScheme.commentFieldBackground(),
                            focusedBorderColor = NpsTheme.colorScheme.commentFieldFocusedBorder(),
                            unfocusedBorderColor = NpsTheme.colorScheme.commentFieldBorder(),
                            focusedPlaceholderColor = NpsTheme.colorScheme.commentFieldPlaceholder(),
                            unfocusedPlaceholderColor = NpsTheme.colorScheme.commentFieldPlaceholder()
                        )
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                // The button is disabled while score is null, and onClick checks again before
                // calling the listener. The !! is needed because score is a delegated local
                // variable, which Kotlin cannot smart-cast after the null check.
                Button(
                    onClick = {
                        if (score != null)
                            npsScreenActionListener.onRatingSubmitted(
                                score!!,
                                text.text
                            )
                    },
                    modifier = Modifier
                        .padding(8.dp)
                        .fillMaxWidth()
                        .defaultMinSize(
                            minWidth = NpsTheme.dimensions.buttonMinWidth(),
                            minHeight = NpsTheme.dimensions.buttonMinHeight()
                        ),
                    enabled = score != null,
                    shape = NpsTheme.shapes.button(),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = NpsTheme.colorScheme.buttonContainer(),
                        contentColor = NpsTheme.colorScheme.buttonContent(),
                        disabledContainerColor = NpsTheme.colorScheme.buttonDisabledContainer(),
                        disabledContentColor = NpsTheme.colorScheme.buttonDisabledContent()
                    ),
                    elevation = ButtonDefaults.buttonElevation(
                        defaultElevation = NpsTheme.dimensions.buttonElevation()
                    ),
                    contentPadding = PaddingValues(
                        horizontal = NpsTheme.dimensions.buttonHorizontalPadding(),
                        vertical = NpsTheme.dimensions.buttonVerticalPadding()
                    ),
                    content = {
                        Text(
                            text = stringResource(id = StringRes2.nps_submit),
                            color = NpsTheme.colorScheme.buttonContent(),
                        )
                    }
                )
            }
        }
    }
}

/**
 * Draws eleven equal-width cells labelled 0 to 10 and keeps no state of its own. The cell whose
 * number equals selectedScore is drawn in the selected colours, and tapping any cell calls
 * onSelect with that cell's number.
 */
@Composable
fun NpsScreenScale(
    selectedScore: Int?,
    onSelect: (Int) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(1.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The range is inclusive, which gives 11 cells. This range has to match the hard-coded "0"
        // and "10" legend in NpsScreenDialog.
        for (score in 0..10) {
            // A cell is highlighted only when selectedScore equals its number. For example, with
            // selectedScore 7 only cell 7 gets the selected background, and with null none do.
            val containerColor = if (selectedScore == null || selectedScore != score) {
                NpsTheme.colorScheme.scaleItemBackground()
            } else {
                NpsTheme.colorScheme.scaleItemSelectedBackground()
            }

            // The same condition picks the text colour, and copy keeps every other property of
            // screenNoteButton.
            val textStyle = if (selectedScore == null || selectedScore != score) {
                NpsTheme.typography.screenNoteButton.copy(
                    color = NpsTheme.colorScheme.scaleItemText()
                )
            } else {
                NpsTheme.typography.screenNoteButton.copy(
                    color = NpsTheme.colorScheme.scaleItemSelectedText()
                )
            }

            // weight(1f) gives each of the 11 cells an equal share of the row width left after the
            // ten 1dp gaps. The background is applied before clickable, so the touch ripple draws
            // on top of the colour. Each pass of the loop has its own score value, so every click
            // lambda reports its own number.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .heightIn(min = 36.dp)
                    .background(containerColor)
                    .clickable { onSelect(score) },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = score.toString(),
                    textAlign = TextAlign.Center,
                    style = textStyle
                )
            }
        }
    }
}
