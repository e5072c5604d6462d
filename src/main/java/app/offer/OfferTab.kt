/*
 * Draws the offer tab's Compose UI and builds its tab descriptor. OfferContent shows one card for
 * the current plan. PillarContent shows a titled card of pillars, each drawn by Pillar. All three
 * composables are stateless: every URL or pillar code comes from the UI models and is handed to
 * caller-supplied lambdas, so opening pages is left to the caller. offerTab ties this content to a
 * tab title and a statistics path.
 */
package app.offer

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import app.appointment.slot.PossessiveForm
import app.appointment.slot.UiText
import app.appointment.slot.possessiveStringResource
import app.bellalin.SelfcareDesignSystem
import app.list.DefaultListUiModel
import app.list.ListHeaderUiModel
import app.list.ListLineUiModel
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.ResourceIds
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import design.theme.DesignTheme
import icontext.IconTextUiModel
import selfcare.home.SelfcareTabScreen

/**
 * Each model field that may be null hides its row rather than showing a placeholder. The only
 * extra inputs are an optional error and three URL callbacks.
 */
@Composable
fun OfferContent(
    model: OfferUiModel,
    errorMessage: UiText?,
    onChangePlanClick: (url: String) -> Unit,
    onAddOptionClick: (url: String) -> Unit,
    onCancellationFeesClick: (url: String) -> Unit,
    modifier: Modifier = Modifier
) {
    SelfcareDesignSystem.EmptyCard(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = DesignTheme.dimens.large)
    ) {
        Text(
            text = model.name,
            modifier = Modifier.semantics { heading() },
            style = DesignTheme.typography.titleL,
        )
        // The cancellation fees button is nested inside the end date block. It is therefore drawn
        // only when contractEndDate and cancellationFeesUrl are both non-null and
        // canOpenCancellationFees is true.
        model.contractEndDate?.let {
            Text(text = it.composeString(), style = DesignTheme.typography.contentL)

            model.cancellationFeesUrl?.let {
                if (model.canOpenCancellationFees) {
                    SelfcareDesignSystem.TertiaryButton(
                        text = stringResource(id = ResourceIds.offerCancellationFees),
                        modifier = Modifier,
                        onClick = { onCancellationFeesClick(model.cancellationFeesUrl) }
                    )
                }
            }
        }
        // If optionCount is null, neither the text nor the spacer is emitted. If the count is zero
        // or negative, a spacer with medium vertical padding keeps the same gap. For example,
        // optionCount 3 passes 3 as both the plural quantity and the format argument.
        model.optionCount?.toInt()?.let { count ->
            if (count > 0) {
                Text(
                    text = pluralStringResource(
                        id = ColorIds.optionCount,
                        count = count,
                        count,
                    ),
                    modifier = Modifier.padding(vertical = DesignTheme.dimens.medium),
                    style = DesignTheme.typography.contentXL,
                )
            } else {
                Spacer(modifier = Modifier.padding(vertical = DesignTheme.dimens.medium))
            }
        }
        // The enabled flag and the URL are separate fields. An enabled button whose addOptionUrl
        // is null does nothing when tapped. The change plan button below works the same way.
        SelfcareDesignSystem.PrimaryButton(
            text = stringResource(id = ResourceIds.offerAddOption),
            onClick = { model.addOptionUrl?.let(onAddOptionClick) },
            enabled = model.addOptionEnabled,
            modifier = Modifier.fillMaxWidth()
        )
        SelfcareDesignSystem.SecondaryButton(
            text = stringResource(id = ResourceIds.offerChangePlan),
            onClick = { model.changeOfferUrl?.let(onChangePlanClick) },
            enabled = model.changeOfferEnabled,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = DesignTheme.dimens.medium)
        )

        // The error card is added only when a message is present, and its trailing action lambda
        // is empty.
        errorMessage?.let {
            SelfcareDesignSystem.ErrorCard(
                title = null,
                modifier = Modifier
                    .padding(top = DesignTheme.dimens.medium),
                message = it.composeString(),
            ) {}
        }
    }
}

/**
 * The pillars are drawn in list order inside one titled card. An empty list still draws the card
 * and its title over an empty column.
 */
@Composable
fun PillarContent(
    pillars: List<PillarUiModel>,
    modifier: Modifier = Modifier,
    onPillarClick: (pillarCode: String) -> Unit,
    onLinkClick: (url: String) -> Unit
) {
    // The title comes from possessiveStringResource with the arguments false and
    // PossessiveForm.MON.
    SelfcareDesignSystem.TitleCard(
        modifier = modifier,
        title = possessiveStringResource(
            ResourceIds.offerPillarsTitle,
            false,
            PossessiveForm.MON
        )
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(
                DesignTheme.dimens.medium
            ),
        ) {
            pillars.forEachIndexed { index, pillarUiModel ->
                Pillar(
                    pillar = pillarUiModel,
                    onPillarClick = onPillarClick,
                    onLinkClick = onLinkClick,
                )
                // A divider goes between pillars but not after the last one. With three pillars,
                // dividers follow indices 0 and 1 only.
                if (index != pillars.lastIndex) {
                    SelfcareDesignSystem.HorizontalDivider(
                        modifier = Modifier.padding(horizontal = DesignTheme.dimens.medium)
                    )
                }
            }
        }
    }
}

/**
 * Draws one pillar as a navigation row, its link buttons and up to two option lists. All of these
 * use medium horizontal padding.
 */
@Composable
private fun Pillar(
    pillar: PillarUiModel,
    onPillarClick: (pillarCode: String) -> Unit,
    onLinkClick: (url: String) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null label shows an empty string. When the pillar code is null, the row stays visible
        // but tapping it does nothing.
        SelfcareDesignSystem.NavigationLink(
            label = pillar.label?.composeString() ?: "",
            subtitle = pillar.shortDescription?.composeString(),
            onClick = { pillar.code?.let(onPillarClick) },
            modifier = Modifier.padding(horizontal = DesignTheme.dimens.medium),
        )

        // A link with no label is skipped entirely. A link with a label but a null URL still draws
        // a button that ignores taps.
        pillar.links.forEach { link ->
            link.label?.composeString()
                ?.let { label ->
                    SelfcareDesignSystem.TertiaryButton(
                        text = label,
                        onClick = { link.link?.let(onLinkClick) },
                        modifier = Modifier.padding(horizontal = DesignTheme.dimens.medium),
                    )
                }
        }

        // This fixed gap separates the navigation row and its links from the option lists.
        Spacer(modifier = Modifier.height(DesignTheme.dimens.medium))

        Column(
            modifier = Modifier.padding(horizontal = DesignTheme.dimens.medium),
            verticalArrangement = Arrangement.spacedBy(DesignTheme.dimens.medium),
        ) {
            // The included list is built only when it has entries. The option count goes into the
            // plural header as both quantity and argument, and each option becomes an icon line
            // with no trailing element. Both lists pass contentVisible = false.
            if (pillar.includedOptions.isNotEmpty()) {
                SelfcareDesignSystem.DefaultList(
                    model = DefaultListUiModel(
                        ListHeaderUiModel(
                            pluralStringResource(
                                id = ColorIds.includedOptionCount,
                                count = pillar.includedOptions.size,
                                pillar.includedOptions.size,
                            )
                        ),
                        pillar.includedOptions.map { option ->
                            ListLineUiModel(
                                IconTextUiModel(
                                    icon = DrawableIds.optionIcon,
                                    title = option.name.composeString(),
                                    subtitle = option.subLabel?.composeString(),
                                ),
                                null,
                            )
                        },
                    ),
                    contentVisible = false,
                )
            }
            // The subscribed list mirrors the included list, using its own plural resource. Either
            // list can appear without the other.
            if (pillar.subscribedOptions.isNotEmpty()) {
                SelfcareDesignSystem.DefaultList(
                    model = DefaultListUiModel(
                        ListHeaderUiModel(
                            pluralStringResource(
                                id = ColorIds.subscribedOptionCount,
                                count = pillar.subscribedOptions.size,
                                pillar.subscribedOptions.size,
                            )
                        ),
                        pillar.subscribedOptions.map { option ->
                            ListLineUiModel(
                                IconTextUiModel(
                                    icon = DrawableIds.optionIcon,
                                    title = option.name.composeString(),
                                    subtitle = option.subLabel?.composeString(),
                                ),
                                null,
                            )
                        },
                    ),
                    contentVisible = false,
                )
            }
        }
    }
}

/**
 * The title is read from the context's resources when the tab is built, and the stats key comes
 * from StatisticsTracker.formatPath. The content is taken from OfferTabSingletons.tabContent
 * rather than built here.
 */
fun offerTab(context: Context) = SelfcareTabScreen(
    tabTitle = context.getString(ResourceIds.offerTabLabel),
    viewStatKey = StatisticsTracker.formatPath("/offre"),
    "Offre",
    content = OfferTabSingletons.tabContent,
)
