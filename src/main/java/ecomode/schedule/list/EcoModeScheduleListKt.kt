/*
 * Shows a user's eco mode rules as tappable cards with create and delete-all actions, or an empty
 * state with only a create action when the list is empty. EcoModeRuleCard draws one rule: a mode
 * label with a colored dot, an inactive tag when the rule is off, then day and hour lines and a
 * trailing icon. The screen composable feeds each rule into a card inside a lazy list and routes
 * taps to callbacks supplied by the caller, so all changes to the rules happen outside these
 * composables. The only local state is a flag that shows or hides the delete-all confirmation
 * dialog.
 */
package ecomode.schedule.list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.Spacing
import app.theme.SelfcareTypography
import app.ui.components.SelfcareEmptyCard
import app.ui.components.SelfcareSimpleDialog
import app.ui.components.SelfcareEmptyStateOrErrorContent
import app.ui.components.selfcareButtonPrimaryCard
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.wifi4.EcoModeRuleModel
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml

/**
 * Draws one rule read-only from the model; label and dot color come from resource ids on
 * model.mode, so each mode value must map to a valid string and color resource.
 */
@Composable
fun EcoModeRuleCard(model: EcoModeRuleModel, modifier: Modifier = Modifier) {
    SelfcareEmptyCard(
        modifier = modifier,
        shape = RoundedCornerShape(Spacing.spacingSmall),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing7),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 gives the text column all width left after the icon, so the icon stays at
            // the end of the card however long the day or hour text is.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(model.mode.label),
                        style = SelfcareTypography.h3,
                    )
                    // Padding is applied before background and size, so the circle fills only the
                    // 8dp square and the horizontal padding stays as clear space around it.
                    Box(
                        modifier = Modifier
                            .padding(horizontal = Spacing.spacing8)
                            .background(colorResource(model.mode.color), CircleShape)
                            .size(8.dp)
                    )
                    // The inactive tag appears only when activated is false; the weighted spacer
                    // takes the leftover row width and pushes the tag to the far right.
                    if (model.activated.not()) {
                        Spacer(modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f))
                        Text(
                            modifier = Modifier
                                .background(
                                    MaterialTheme.colorScheme.background,
                                    RoundedCornerShape(Spacing.spacingSmall)
                                )
                                .padding(horizontal = 6.dp, vertical = 2.dp),
                            text = stringResource(id = ResourceIds.ecoModeRuleInactiveLabel),
                            style = SelfcareTypography.t4Grey,
                        )
                    }
                }
                Text(text = model.days.composeString(), style = SelfcareTypography.t1)
                // Hours text is parsed as HTML, so markup returned by composeString renders as
                // styled text, while the days line above is shown as plain text.
                Text(text = AnnotatedString.fromHtml(model.hours.composeString()), style = SelfcareTypography.t1)
            }
            // Unspecified tint keeps the drawable's own colors, and the null description leaves
            // the icon out of accessibility announcements.
            Icon(
                modifier = Modifier.padding(start = Spacing.spacing8),
                painter = painterResource(id = DrawableIds2.ecoModeRuleCardIcon),
                contentDescription = null,
                tint = Color.Unspecified
            )
        }
    }
}


/**
 * Chooses between list and empty-state layouts from whether model has any rules; all outcomes are
 * reported through the three callbacks.
 */
@Composable
fun JalsaRelEcoModeScheduleListScreenContent(
    model: List<EcoModeRuleModel>,
    onUpdateRuleClick: (EcoModeRuleModel) -> Unit,
    onCreateRuleClick: () -> Unit,
    onDeleteAllRulesClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Held with remember inside the composition, so it survives recomposition but resets
        // whenever this composable leaves the composition.
        var isDeleteAllDialogVisible by remember { mutableStateOf(false) }

        if (model.isNotEmpty()) {
            // Weight 1 lets the list fill the height the button and link below do not use, which
            // keeps them pinned near the bottom even for a short or very long list.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .background(MaterialTheme.colorScheme.background),
                contentPadding = PaddingValues(vertical = Spacing.spacing14),
                verticalArrangement = Arrangement.spacedBy(Spacing.spacing7),) {
                // Each card gets its own click handler that passes that rule to onUpdateRuleClick;
                // clickable follows the padding, so the side margins do not react to taps.
                items(
                    items = model,
                    itemContent = { eachRule ->
                        EcoModeRuleCard(
                            modifier = Modifier
                                .padding(horizontal = Spacing.spacing15)
                                .clickable { onUpdateRuleClick(eachRule) },
                            model = eachRule
                        )
                    })
            }
            Spacer(modifier = Modifier.height(Spacing.spacing7))
            selfcareButtonPrimaryCard(
                text = stringResource(id = ResourceIds.ecoModeCreateRuleButton),
                onClick = onCreateRuleClick
            )
            // Tapping this link only sets the flag; the delete callback is not invoked until the
            // user confirms in the dialog.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = Spacing.spacing14)
                    .clickable {
                        isDeleteAllDialogVisible = true
                    },
                text = stringResource(id = ResourceIds.ecoModeDeleteAllRulesButton),
                style = SelfcareTypography.hyperLinkBtnPrimary,
                textAlign = TextAlign.Center
            )
        } else {
            // Empty-state branch: the message, the image and a trailing slot holding the create
            // button are handed to the shared component; the delete-all link is not offered here.
            SelfcareEmptyStateOrErrorContent(
                stringResource(id = ResourceIds.ecoModeNoRuleMessage),
                null,
                DrawableIds2.ecoModeEmptyStateImage
            ) {
                Spacer(modifier = Modifier.height(Spacing.spacing21))
                selfcareButtonPrimaryCard(
                    text = stringResource(id = ResourceIds.ecoModeCreateRuleButton),
                    onClick = onCreateRuleClick
                )
            }
        }

        // This check sits outside the list/empty branch, so the dialog is drawn over whichever
        // content is shown. Confirm calls onDeleteAllRulesClick as given, while cancel only clears
        // the local flag.
        if(isDeleteAllDialogVisible) {
            SelfcareSimpleDialog(
                title = stringResource(id = ResourceIds.ecoModeDeleteAllRulesDialogTitle),
                message = stringResource(id = ResourceIds.deleteAllRulesDialogMessage),
                confirmButtonText = stringResource(ResourceIds.deleteAllRulesDialogAction),
                onConfirm = onDeleteAllRulesClick,
                onCancel = {
                    isDeleteAllDialogVisible = false
                }
            )
        }
    }
}
