/*
 * Renders a consumption home screen in Compose from a view model's state, showing an error view, a
 * loading view or a scrolling column of optional sections. renderScreen reads two state flows from
 * ConsoViewModel and picks which view to show. It then draws the header, the intro with its
 * ventilation rows, the limit card, the carbon link and the help links, each only when its data is
 * present. Taps from the intro, ventilations, buttons and carbon card go back as
 * ConsoAction.ActionClick values to viewModel::onAction. Loading is started through the controller
 * when the screen is composed, and the navigator is handed to the view model.
 */
package app.conso.fixehome

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import app.appointment.slot.UiText
import app.appointment.slot.isNullOrEmpty
import app.compose.state.getLocal
import app.compose.state.ScreenController
import app.bellalin.SelfcareDesignSystem
import app.navigation2.LocalNavigator
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.resources.ViewIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.SelfcareEmptyCard
import app.ui.components.SelfcareLoadingForFragment
import app.ui.components.SelfcareTitleCard
import app.ui.components.SeparatedColumnItems
import app.ui.components.drawableLayout
import app.ui.components.SelfcareEmptyStateOrErrorForFragment
import app.ui.components.linkWithIcon
import app.ui.components.linkWithText
import app.ui.components.selfcareButtonPrimaryCard
import app.util2.ListenForActivityEvents

/**
 * Shows a single linked row with the carbon icon. Tapping it sends the route "/conso/carbone" with
 * data.equivalentsCarbone under ViewIds.carboneKey. A null text is drawn as an empty string, not
 * skipped.
 */
@Composable
fun renderCarbone(data: ConsoFixeHomeScreenData.Carbone, onClick: (ConsoAction) -> Unit) {
    SelfcareEmptyCard {
        val logo = painterResource(DrawableIds2.carboneIcon)
        linkWithText(
            text = data.text?.composeString().orEmpty(),
            onClick = {
                onClick(
                    ConsoAction.ActionClick(
                        "/conso/carbone",
                        mapOf(ViewIds.carboneKey to data.equivalentsCarbone)
                    ),
                )
            },
            painter = logo,
        )
    }
}

@Composable
fun renderScreen(controller: ScreenController) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so recomposition
    // reuses the same view model and its state.
    val viewModel = viewModel<ConsoViewModel>()
    Column(
        Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The load status comes from getUiState(), separate from the content state read further
        // down.
        val loadData = viewModel.getUiState().collectAsState().value
        val errorData = loadData.errorData
        // The error is checked first, so an error replaces the content even while isLoading is
        // still true.
        if (errorData != null) {
            with(errorData) {
                SelfcareEmptyStateOrErrorForFragment(
                    title = title?.composeString(),
                    message = message.composeString(),
                    imageRes = imageRes,
                )
            }
        } else if (loadData.isLoading) {
            SelfcareLoadingForFragment()
        } else {
            // Content state is collected only in this branch, so nothing is read from it while
            // loading or in error.
            val uiData = viewModel.uiState.collectAsState().value
            Column(
                Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(getLocal().current),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Sections are drawn top to bottom in a fixed order (header, intro, limit, carbon,
                // help links), each skipped when its field is null.
                uiData.header?.apply { renderHeader(this) }
                uiData.introHF?.apply { renderIntro(this, viewModel::onAction) }
                uiData.forfaitLimite?.apply { renderForfaitLimit(this) }
                uiData.carbone?.apply {
                    renderCarbone(this, viewModel::onAction)
                }
                // An empty help-link list draws nothing, not an empty help block.
                if (uiData.bottomHelpLinks.isNotEmpty()) {
                    SelfcareDesignSystem.BottomHelpView(
                        uiData.bottomHelpLinks
                    )
                }
            }
        }
    }
    // Keyed on controller, this runs when the screen first composes and again only if a different
    // controller is passed. It hands over loadData and updateLastUpdate as function references,
    // and dispatch decides when to call them.
    LaunchedEffect(controller) {
        controller.dispatch(viewModel::loadData, viewModel::updateLastUpdate)
    }
    val navigation = LocalNavigator.current
    // Keyed on viewModel, so the navigator read in this composition is passed once per view model
    // instance.
    LaunchedEffect(viewModel) { viewModel.setNavigatorListener(navigation) }
    ListenForActivityEvents(viewModel.events)
}

/**
 * The card has no horizontal content padding, with spacing7 above and spacing14 below. The inner
 * column adds spacing15 at the sides. A null subtitle still draws an empty h2 line, which takes up
 * space.
 */
@Composable
fun renderForfaitLimit(data: ConsoFixeHomeScreenData.ForfaitLimite) {
    SelfcareTitleCard(
        data.optionTitle.composeString(),
        contentPadding = PaddingValues(0.dp, Spacing.spacing7, 0.dp, Spacing.spacing14)
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing7),
            verticalArrangement = Arrangement.spacedBy(Spacing.spacing7),
            horizontalAlignment = Alignment.Start
        ) {
            Text(data.optionSubtitle?.composeString().orEmpty(), style = SelfcareTypography.h2())
            Text(data.optionDescription.composeString(), style = SelfcareTypography.t1())
        }
    }
}

@Composable
fun renderHeader(data: ConsoFixeHomeScreenData.Header) {
    // The whole header, padding included, is left out when the subtitle is null or empty. The
    // safe-drawing horizontal insets keep the text clear of side cutouts and system bars.
    if (!data.subtitle.isNullOrEmpty())
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing14)
                .windowInsetsPadding(
                    WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(data.subtitle.composeString(), style = SelfcareTypography.t2())
        }
}

@Composable
fun renderIntro(data: ConsoFixeHomeScreenData.IntroHF, onClick: (ConsoAction) -> Unit) {

    // The title is one tappable link to "/conso/details" and is marked as a heading for
    // accessibility services. Every ventilation gets the same onClick, so all taps end up in one
    // handler.
    SelfcareTitleCard(
        titleContent = {
            linkWithIcon(
                modifier = Modifier.semantics { heading() },
                onClick = { onClick(ConsoAction.ActionClick("/conso/details")) }) {
                Column(
                    Modifier.padding(vertical = Spacing.spacing14),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(stringResource(ResourceIds.consoFixeIntroTitle), style = SelfcareTypography.h1())
                    // The update-date row with its icon appears only when majDate has content.
                    if (!data.majDate.isNullOrEmpty())
                        drawableLayout(
                            leftIcon = DrawableIds2.majDateIcon,
                            padding = PaddingValues(start = Spacing.spacing8)
                        ) {
                            Text(
                                data.majDate.composeString(),
                                style = SelfcareTypography.t3Grey()
                            )
                        }
                }
            }
        },
        titlePadding = PaddingValues(0.dp, 0.dp),
    ) {
        SeparatedColumnItems(
            items = data.ventilations,
        ) { ventilation ->
            renderVentilation(ventilation, onClick)
        }
    }
}

/**
 * Draws one label/value line under a ventilation. The label takes the weighted width, which pushes
 * the value to the end, and a null value shows as empty text.
 */
@Composable
fun renderLigneConso(data: Pair<UiText, String?>) {
    Row(
        Modifier.padding(horizontal = Spacing.spacing15, vertical = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            data.first.composeString(),
            style = SelfcareTypography.t2(),
            modifier = Modifier.weight(0.7f),
        )
        Text(
            text = data.second.orEmpty(),
            modifier = Modifier.padding(end = Spacing.spacing15),
            style = SelfcareTypography.t2(),
            textAlign = TextAlign.End,
        )
        // Drawn fully transparent
        Image(painter = painterResource(id = DrawableIds2.linkIndicator), contentDescription = null, alpha = 0f)
    }
}

@Composable
fun renderVentilation(
    data: ConsoFixeHomeScreenData.IntroHF.Ventilation,
    onClick: (ConsoAction) -> Unit
) {
    // When linkTag is null or empty, the whole block is not clickable, and the indicator below is
    // drawn transparent but still keeps its space.
    val hasLink = !data.linkTag.isNullOrEmpty()
    Column(
        Modifier
            .clickable(enabled = hasLink) {
                data.linkTag?.let { onClick(ConsoAction.ActionClick(it)) }
            }
            .padding(vertical = Spacing.spacing7),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(Modifier.padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing14)) {
            if (!data.title.isNullOrEmpty())
                Text(data.title.composeString(), style = SelfcareTypography.h3())
            // The spacer is added only with an amount. Without one, the indicator sits right after
            // the title instead of at the end.
            if (!data.montant.isNullOrEmpty()) {
                Spacer(Modifier.weight(1f))
                Text(data.montant.composeString(), style = SelfcareTypography.h3())
            }
            // Only visible when the ventilation has a link
            Image(
                painter = painterResource(id = DrawableIds2.linkIndicator),
                contentDescription = null,
                modifier = Modifier.padding(start = Spacing.spacing15),
                alpha = if (hasLink) 1f else 0f,
            )
        }
        // Detail lines are drawn in list order with no separators. An empty list adds nothing.
        data.listConsos.forEach { ligneConso ->
            renderLigneConso(ligneConso as Pair<UiText, String?>)
        }
        if (!data.description.isNullOrEmpty()) {
            Text(data.description.composeString(), style = SelfcareTypography.t1())
        }
        // The button appears only when its label has content. A tap with a null buttonTag does
        // nothing.
        if (!data.buttonLabel.isNullOrEmpty())
            Box(modifier = Modifier.padding(vertical = Spacing.spacing7), Alignment.TopStart) {
                selfcareButtonPrimaryCard(
                    text = data.buttonLabel.composeString(),
                    onClick = { data.buttonTag?.let { onClick(ConsoAction.ActionClick(it)) } },
                )
            }
    }
}
