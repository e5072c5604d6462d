/*
 * Renders an activation timeline screen from an ActivationUiModel. A card holds a clickable title
 * header, one timeline row per step, an optional congratulations block and an optional
 * payment-schedule link. A bottom help view follows the card. Every navigation request is passed
 * up as a DeepLinkData through onProtectedAreaClicked, and the host decides what to open. Each
 * step row draws its own slice of the vertical connector, using the first/last flags that the
 * screen computes from the step's index, so that adjacent rows join into one continuous line.
 */
package activation2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.activation4.ActivationStatus
import app.activation4.ActivationStepInfo
import app.activation4.ActivationStepUiModel
import app.activation4.ActivationUiModel
import app.activation4.DeepLink as DeepLinkData
import app.appointment.slot.UiText
import app.bellalin.SelfcareDesignSystem
import flavor.FeatureFlags
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.SelfcareDivider
import app.ui.components.SelfcareEmptyCard
import app.ui.components.SelfcareHyperLink
import app.ui.components.SelfcareButtonPrimary
import app.ui.components.selfcareButtonPrimaryCard
import app.ui.components.SelfcareButtonSecondary
import design.help.DesignHelpEntry

/**
 * Builds the whole screen as one Column. The card content is composed first and the help section
 * last, so the help always sits below the card. The three callbacks are not invoked here; they are
 * forwarded to the header, the step rows, the congrats block and the links.
 */
@Composable
fun ActivationTimelineScreenContent(
    model: ActivationUiModel,
    onCongratsClicked: (() -> Unit)?,
    onProtectedAreaClicked: (DeepLinkData) -> Unit,
    onDetailsClicked: () -> Unit,
    modifier: Modifier = Modifier,
) = Column(modifier = modifier) {
    // Everything inside this lambda shares one card surface. The header keeps its own padding,
    // while the steps and the payment section get a common horizontal inset from the inner Column.
    SelfcareEmptyCard(content = {
        ActivationScreenTitle(
            model.title,
            model.subtitle,
            model.itemsSubtitle,
            model.hasDetails,
            modifier = Modifier
                .then(
                    if (model.hasDetails) {
                        // clickable is applied before padding, so the touch target covers the
                        // padded area as well. The click label and button role are only exposed
                        // when details exist.
                        Modifier.clickable(
                            onClickLabel = stringResource(id = ResourceIds.detailsButtonLabel),
                            role = Role.Button,
                            onClick = onDetailsClicked,
                        )
                    } else {
                        // A plain Modifier leaves the header non-interactive when hasDetails is
                        // false.
                        Modifier
                    }
                )
                .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing14)
        )

        Column(modifier = Modifier.padding(horizontal = Spacing.spacing15)) {
            SelfcareDivider()

            Spacer(Modifier.height(Spacing.spacing7))

            // isFirst and isLast come from the index. With a single step both are true, so that
            // row draws no line above or below its icon. With an empty list no rows and no
            // connector are drawn.
            model.steps.forEachIndexed { i, item ->
                ActivationStep(
                    item,
                    i == 0,
                    i == model.steps.lastIndex,
                    onProtectedAreaClicked,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            // The congrats block appears only when activationStepInfo is non-null. A null
            // onCongratsClicked still shows the block, but without its message and button.
            model.activationStepInfo?.let { CongratsStep(it, onCongratsClicked) }

            // The divider, the description and the link are all skipped together when
            // paymentScheduleInfo is null.
            model.paymentScheduleInfo?.let { paymentScheduleInfo ->
                SelfcareDivider(modifier = Modifier.padding(vertical = Spacing.spacing14))
                Text(
                    text = paymentScheduleInfo.description.composeString(),
                    style = SelfcareTypography.t1()
                )
                // Arguments are positional: modifier, text, then the click lambda. The lambda
                // forwards the model's protectedLink unchanged.
                SelfcareHyperLink(
                    Modifier.padding(bottom = Spacing.spacing14),
                    paymentScheduleInfo.linkDescription.composeString(),
                    { onProtectedAreaClicked(paymentScheduleInfo.protectedLink) }
                )
            }
        }
    })
    // An empty help list renders nothing: no spacer and no help view.
    if (model.help.isNotEmpty()) {
        // weight(1f) takes the Column's leftover height, pushing the help view to the bottom. This
        // only has an effect when the caller gives this Column a bounded height.
        if (FeatureFlags.isSpacerEnabled) Spacer(modifier = Modifier.weight(1f))
        // Each help item's onClick ignores both of its arguments. It wraps the item's link and
        // isExternalLink flag in a BottomHelpLink, so help taps share the same callback as the
        // step actions.
        val entries = model.help.map {
            DesignHelpEntry(
                label = UiText.PlainText(it.label),
                link = it.link,
                onClick = { _, _ -> onProtectedAreaClicked(DeepLinkData.BottomHelpLink(it.link, it.isExternalLink)) }
            )
        }
        // Entries are built fresh on every recomposition, each capturing the current callback.
        SelfcareDesignSystem.BottomHelpView(entries)
    }
}

/**
 * The header row gives all leftover width to the text column, so the details icon stays at the end
 * and vertically centred however long the title wraps.
 */
@Composable
fun ActivationScreenTitle(
    title: UiText,
    subtitle: UiText?,
    itemsSubtitle: UiText?,
    hasDetails: Boolean,
    modifier: Modifier = Modifier,
) = Row(
    modifier = modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically
) {
    // The title is always shown. The subtitle and items-subtitle lines appear only when non-null,
    // in that order.
    Column(modifier = Modifier.weight(1f)) {
        Text(text = title.composeString(), style = SelfcareTypography.h1())
        subtitle?.let { Text(text = it.composeString(), style = SelfcareTypography.t3()) }
        itemsSubtitle?.let { Text(text = it.composeString(), style = SelfcareTypography.t3Grey()) }
    }
    // The icon is decorative (null contentDescription). The click itself comes from the modifier
    // passed in by ActivationTimelineScreenContent.
    if (hasDetails) {
        Image(
            painterResource(DrawableIds2.detailsIcon),
            contentDescription = null
        )
    }
}

/**
 * Renders one step: an icon column whose background draws the connector, and a text column with
 * the label, date, description and action buttons. The icon column is stretched to the row's full
 * height.
 */
@Composable
fun ActivationStep(
    model: ActivationStepUiModel,
    isFirst: Boolean,
    isLast: Boolean,
    onProtectedAreaClicked: (DeepLinkData) -> Unit,
    modifier: Modifier = Modifier
) {
    // Sets the colour of the segment above the icon. With the new UI, any reached step (SUCCESS,
    // CURRENT or FAIL) uses primary, and only FUTURE is muted. Otherwise every status uses
    // onBackground.
    val beforeInfoColor = when {
        FeatureFlags.isNewActivationUi -> when (model.status) {
            ActivationStatus.SUCCESS,
            ActivationStatus.CURRENT,
            ActivationStatus.FAIL,
            -> MaterialTheme.colorScheme.primary
            ActivationStatus.FUTURE -> MaterialTheme.colorScheme.onTertiary
        }
        else -> MaterialTheme.colorScheme.onBackground
    }
    // Sets the colour of the segment below the icon. With the new UI, only a SUCCESS step links to
    // the next one in primary. For example, a CURRENT step draws primary above and onTertiary
    // below, marking where progress stops.
    val afterInfoColor = when {
        FeatureFlags.isNewActivationUi -> when (model.status) {
            ActivationStatus.SUCCESS -> MaterialTheme.colorScheme.primary
            ActivationStatus.CURRENT,
            ActivationStatus.FAIL,
            ActivationStatus.FUTURE,
            -> MaterialTheme.colorScheme.onTertiary
        }
        else -> MaterialTheme.colorScheme.onBackground
    }
    // IntrinsicSize.Min fixes the Box height to the content's intrinsic height. This gives
    // fillMaxHeight on the icon column a bounded target, so the connector spans exactly as tall as
    // the text beside it.
    Box(modifier = modifier.height(IntrinsicSize.Min)) {
        Row(verticalAlignment = Alignment.Top) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    // Timeline connector: a line above the step icon and, unless last, a line below it
                    .drawBehind {
                        // Only FUTURE steps dash the upper segment. The dash length is
                        // spacingSmall, the gap is borderWidth, and the last argument is the
                        // pattern phase.
                        val pathEffect = when (model.status) {
                            ActivationStatus.FUTURE -> PathEffect.dashPathEffect(
                                floatArrayOf(
                                    ThemeDimens.spacingSmall.toPx(),
                                    ThemeDimens.borderWidth.toPx()
                                ),
                                3f
                            )
                            else -> null
                        }
                        // The upper segment runs from the top of the row down to spacingMedium.
                        // For the first step the start and end points coincide, so no segment is
                        // drawn above the first icon.
                        drawLine(
                            beforeInfoColor,
                            Offset(size.width / 2, if (isFirst) ThemeDimens.spacingMedium.toPx() else 0f),
                            Offset(size.width / 2, ThemeDimens.spacingMedium.toPx()),
                            strokeWidth = 1.dp.toPx(),
                            pathEffect = pathEffect
                        )
                        // The last step has no segment below its icon, so the timeline ends there.
                        if (!isLast) {
                            // The lower segment is dashed for CURRENT as well as FUTURE, so a
                            // current step shows solid above and dashed below. SUCCESS and FAIL
                            // use a solid line below.
                            val afterPathEffect = when (model.status) {
                                ActivationStatus.CURRENT,
                                ActivationStatus.FUTURE,
                                -> PathEffect.dashPathEffect(
                                    floatArrayOf(
                                        ThemeDimens.spacingSmall.toPx(),
                                        ThemeDimens.borderWidth.toPx()
                                    ),
                                    3f
                                )
                                else -> null
                            }
                            // The lower segment runs from spacingMedium to the bottom of this row.
                            // It meets the next row's upper segment, which starts at that row's y
                            // = 0.
                            drawLine(
                                afterInfoColor,
                                Offset(size.width / 2, ThemeDimens.spacingMedium.toPx()),
                                Offset(size.width / 2, size.height),
                                strokeWidth = 1.dp.toPx(),
                                pathEffect = afterPathEffect
                            )
                        }
                    },
            ) {
                // The top padding of spacingLarge places the icon relative to the point where the
                // two segments meet. Its drawable depends only on the step status.
                Image(
                    painter = painterResource(id = model.status.iconRes),
                    contentDescription = null,
                    modifier = Modifier.padding(top = ThemeDimens.spacingLarge)
                )
            }
            Column {
                // Only a CURRENT step is highlighted: a filled surfaceVariant background in the
                // old UI, or a 1 dp primary border in the new one.
                val background = when {
                    !FeatureFlags.isNewActivationUi && model.status == ActivationStatus.CURRENT ->
                        Modifier.background(color = MaterialTheme.colorScheme.surfaceVariant)
                    FeatureFlags.isNewActivationUi && model.status == ActivationStatus.CURRENT ->
                        Modifier.border(width = 1.dp, color = MaterialTheme.colorScheme.primary)
                    else -> Modifier
                }
                // The order matters: the outer padding insets the highlight from the connector,
                // and the inner padding keeps the text off the highlight's edges. Swapping the
                // order would move the background or border onto the text.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = Spacing.spacing15)
                        .then(background)
                        .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing7)
                ) {
                    model.label?.let {
                        Text(
                            text = it.composeString(),
                            modifier = Modifier.padding(vertical = Spacing.spacing7),
                            style = SelfcareTypography.h3()
                        )
                    }
                    model.date?.let {
                        Text(
                            text = it.composeString(),
                            modifier = Modifier.padding(bottom = Spacing.spacing7),
                            style = SelfcareTypography.t1Grey()
                        )
                    }

                    model.description?.let {
                        Text(
                            text = it.composeString(),
                            modifier = Modifier.padding(vertical = Spacing.spacing7),
                            style = SelfcareTypography.t2()
                        )
                    }

                    Spacer(Modifier.height(Spacing.spacing7))

                    // Each action becomes a full-width primary or secondary button, depending on
                    // isPrimary. An action whose deepLinkData is null renders a button whose click
                    // does nothing.
                    for (action in model.actions) {
                        Box(modifier = Modifier.padding(bottom = Spacing.spacing7)) {
                            if (action.isPrimary) {
                                SelfcareButtonPrimary(
                                    action.libelle.composeString(),
                                    { action.deepLinkData?.let(onProtectedAreaClicked) },
                                    Modifier.fillMaxWidth()
                                )
                            } else {
                                SelfcareButtonSecondary(
                                    action.libelle.composeString(),
                                    { action.deepLinkData?.let(onProtectedAreaClicked) },
                                    Modifier.fillMaxWidth()
                                )
                            }
                        }
                    }
                }
                // The hint text is shown below the step's highlighted area, outside its
                // background. This depends only on the flag computed into the model.
                if (model.isLastCurrentStepBeforeFutureOne) {
                    Text(
                        text = stringResource(id = ResourceIds.stepFutureHint),
                        modifier = Modifier
                            .padding(horizontal = Spacing.spacing30)
                            .padding(top = Spacing.spacing14),
                        style = SelfcareTypography.h3()
                    )
                }
            }
        }
    }
}

/**
 * Shows a centred success icon, the step label in bold and, when present, the centred details
 * text.
 */
@Composable
private fun CongratsStep(
    stepInfo: ActivationStepInfo,
    onClick: (() -> Unit)?
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = Spacing.spacing14),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painterResource(id = DrawableIds2.congratsIcon),
            contentDescription = null,
            modifier = Modifier.padding(vertical = Spacing.spacing7)
        )

        Text(
            text = stepInfo.label.composeString(),
            style = SelfcareTypography.t1(),
            fontWeight = FontWeight.Bold
        )
        stepInfo.details?.let {
            Text(
                text = it.composeString(),
                modifier = Modifier.padding(top = Spacing.spacing7),
                style = SelfcareTypography.t1(),
                textAlign = TextAlign.Center
            )
        }

        // The congrats message and the button are tied to the presence of the callback. Without
        // it, the block is informational only.
        if (onClick != null) {
            Text(
                text = stringResource(ResourceIds.congratsMessage),
                modifier = Modifier.padding(top = Spacing.spacing14, bottom = Spacing.spacing7),
                style = SelfcareTypography.t1()
            )
            selfcareButtonPrimaryCard(
                text = stringResource(id = ResourceIds.congratsButtonLabel),
                onClick = onClick
            )
        }
        // The trailing spacer adds space below the block in both cases, whether or not the button
        // is shown.
        Spacer(Modifier.height(Spacing.spacing14))
    }
}
