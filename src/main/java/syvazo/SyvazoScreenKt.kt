/*
 * Shows a vertically scrollable screen made of two cards, and the view model drives it. The first
 * card picks its message from the line type returned by getSyvazoState and sends button presses to
 * onCallbackClicked. The second card is a section that opens and closes from a local flag, toggled
 * by tapping its header row. When open, it shows explanatory text and two links that call
 * openHelpPage and openContactPage. Data reaches the view model only as these click callbacks, and
 * this composable keeps no state other than the expansion flag.
 */
package syvazo

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import app.activation5.LineType
import app.theme.Spacing
import app.theme.SelfcareTypography
import app.ui.components.SelfcareEmptyCard
import app.ui.components.selfcareButtonPrimaryCard

/**
 * The view model's state is read while composing, so the label text changes only when something
 * makes this composable recompose.
 */
@Composable
fun SyvazoScreen(viewModel: SyvazoViewModel) {
    // Plain remember keeps the flag across recompositions. It starts as false, so the section is
    // collapsed each time the screen enters composition.
    var isExpanded by remember { mutableStateOf(false) }

    // Vertical scrolling lets the expanded section grow taller than the screen without clipping
    // the links at the bottom.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SelfcareEmptyCard {
            Column(
                modifier = Modifier.padding(
                    vertical = Spacing.spacing14,
                    horizontal = Spacing.spacing15
                ),
                verticalArrangement = Arrangement.spacedBy(Spacing.spacing7),
                horizontalAlignment = Alignment.Start
            )
            {
                // The when branches are checked top to bottom. If MobileBox4G is a kind of
                // MobileLine, the 4G check must stay first or it would never match. Any other
                // state, including null, falls through to the default text.
                val label =
                    when {
                        viewModel.getSyvazoState() is LineType.MobileLine.MobileBox4G -> app.resources.R.string.syvazo_box_4g_text
                        viewModel.getSyvazoState() is LineType.MobileLine -> app.resources.R.string.syvazo_mobile_text
                        else -> app.resources.R.string.syvazo_default_text
                    }
                Text(
                    modifier = Modifier.padding(top = Spacing.spacing7),
                    text = stringResource(id = label),
                    style = SelfcareTypography.t1
                )

                // The handler is passed as a bound method reference, so each tap calls
                // onCallbackClicked on this same view model instance.
                selfcareButtonPrimaryCard(
                    text = stringResource(id = app.resources.R.string.syvazo_button),
                    onClick = viewModel::onCallbackClicked
                )
            }

        }

        //Other way to present resilation
        SelfcareEmptyCard {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // clickable comes before padding in the modifier chain, so the tap area covers the
                // padded full-width row and not just the chevron and title. The chevron has a null
                // contentDescription, so accessibility services skip it and rely on the title
                // text.
                Row(
                    modifier = Modifier
                        .clickable { isExpanded = !isExpanded }
                        .fillMaxWidth()
                        .padding(
                            vertical = Spacing.spacing21,
                            horizontal = Spacing.spacing15
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    //Chevron down / up
                    Image(
                        painter = if (isExpanded) painterResource(app.resources.R.drawable.ic_chevron_up) else painterResource(
                            app.resources.R.drawable.ic_chevron_down
                        ),
                        contentDescription = null,
                    )
                    Text(
                        modifier = Modifier.padding(start = Spacing.spacing15),
                        text = stringResource(id = app.resources.R.string.syvazo_other_way_title),
                        style = SelfcareTypography.h3,
                    )
                }

                // When the flag is false, the whole block leaves composition instead of only being
                // hidden, so its links cannot be tapped while collapsed.
                if (isExpanded) {
                    // Chained padding calls add up, giving a bottom inset of spacing14 and side
                    // insets of spacing15 around the content.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = Spacing.spacing14)
                            .padding(horizontal = Spacing.spacing15),
                        verticalArrangement = Arrangement.spacedBy(Spacing.spacing7),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        // This Text has no fillMaxWidth, so the column's CenterHorizontally
                        // alignment centers it when it is narrower than the card.
                        Text(
                            modifier = Modifier.padding(vertical = Spacing.spacing7),
                            text = stringResource(id = app.resources.R.string.syvazo_other_way_text),
                            style = SelfcareTypography.t2
                        )
                        // fillMaxWidth makes the whole row width tappable. TextAlign.Start keeps
                        // the link text left-aligned inside that width.
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { viewModel.openHelpPage() },
                            text = stringResource(id = app.resources.R.string.syvazo_help_link),
                            textAlign = TextAlign.Start,
                            style = SelfcareTypography.hyperLinkBtnPrimary
                        )
                        // The spacer adds to the spacedBy gaps on both sides, so the total gap
                        // here is spacing7 + spacing14 + spacing7.
                        Spacer(modifier = Modifier.height(Spacing.spacing14))
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(id = app.resources.R.string.syvazo_info_text),
                            textAlign = TextAlign.Start,
                            style = SelfcareTypography.t2
                        )

                        // Like the text above, this one is not full width, so it may be centered
                        // while its lines stay start-aligned.
                        Text(
                            modifier = Modifier.padding(bottom = Spacing.spacing7),
                            text = stringResource(id = app.resources.R.string.syvazo_info_detail_text),
                            textAlign = TextAlign.Start,
                            style = SelfcareTypography.t2
                        )

                        // Taps anywhere across the full width open the contact page through the
                        // view model.
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { viewModel.openContactPage() },
                            text = stringResource(id = app.resources.R.string.syvazo_contact_link),
                            textAlign = TextAlign.Start,
                            style = SelfcareTypography.hyperLinkBtnPrimary,
                        )
                    }
                }
            }
        }
    }
}
