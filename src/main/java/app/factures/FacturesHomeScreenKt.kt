/*
 * Builds the bills home screen in Jetpack Compose. The entry composable gets a view model,
 * collects its UI state and shows an error view, a loading indicator or the home content, which it
 * builds from the model's getters. Every user action goes back to the model as a Click value
 * through one onClick callback passed down to each card. The home content stacks optional cards in
 * one scrolling column, and each card appears only when its data is present. The history card
 * switches between a list and a bar chart that is laid out with SubcomposeLayout, and three
 * effects at the end handle refresh dispatch, navigator registration and activity events.
 */
package app.factures

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.Spacing
import app.theme.SelfcareTypography
import app.ui.components.*
import app.appointment.slot.UiText
import app.compose.state.getLocal
import app.compose.state.ScreenController
import app.navigation2.LocalNavigator
import app.util2.ListenForActivityEvents
import design.help.DesignHelpEntry
import app.bellalin.SelfcareDesignSystem
import app.facture.memento.FactureMementoModule
import app.appointment.state.ErrorView
import app.account.MonCompteLinkModel
import app.resources.R
import app.factures.InvoiceViewModel.Click
import app.factures.InvoiceViewModel.RecouvrementData
import design.theme.DesignTheme
import java.util.SortedSet

@Composable
fun showFacturesHomeScreen(screenController: ScreenController) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so recomposition
    // reuses the same presenter and keeps its state.
    val model: FacturesPresenter = viewModel()
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // collectAsState recomposes this block whenever the model emits a new UI state.
        val screenData by model.getUiState().collectAsState()
        val error = screenData.errorData
        val loading = screenData.isLoading
        // The error is checked first, so a state that has both an error and isLoading set shows
        // only the error view.
        if (error != null) {
            ErrorView(error)
        } else if (loading) {
            SelfcareLoadingForFragment()
        } else {
            // The loading flag passed here is the model's own isLoading property, not
            // screenData.isLoading, which was already handled above; it drives only the spinner in
            // the history list's show-more slot.
            showFacturesHome(
                model.getRecouvrement(),
                model.getLastFacture(),
                model.getInfoMessage(),
                model.getFinancementList(),
                model.getFactures(),
                model.getLabels(),
                model.nextPage,
                model.isLoading,
                model.isPaymentAvailable,
                model.getWarnings(),
                model.getDialog(),
                model::onClick
            )
            // The snackbar host sits only in the content branch, so messages are shown only while
            // the home content is on screen.
            SelfcareSnackbar(model.getSnackbarHostState())
        }
    }
    // Keyed on the controller, so the dispatch runs again whenever a different ScreenController
    // instance is passed in, not on every recomposition.
    LaunchedEffect(screenController) {
        screenController.dispatch(model::refreshFactures, model::updateLastUpdate)
    }
    val navigator = LocalNavigator.current
    // Runs again only when the model instance changes; it gives the presenter the navigator from
    // the composition local.
    LaunchedEffect(model) {
        model.setNavigatorListener(navigator)
    }
    // The model's events are collected here for as long as the screen stays in composition.
    ListenForActivityEvents(model.events)
}

/**
 * Lays out the home cards in a fixed top-to-bottom order: collection notice, last bill, location
 * link, financing links, history, help links, and then an optional dialog. Nullable or empty
 * inputs simply leave their card out.
 */
@Composable
fun showFacturesHome(
    recouvrement: RecouvrementData?,
    lastFactureHome: FactureData?,
    findHome: UiText?,
    financementLinks: List<MonCompteLinkModel>,
    facturesHistory: List<FactureData>,
    facturesTypes: SortedSet<FactureType>,
    showMore: Boolean,
    loading: Boolean,
    showInfo: Boolean,
    bottomHelpLinks: List<DesignHelpEntry>,
    errorData: DialogState?,
    onClick: (Click) -> Unit,
) {
    // The scroll modifier comes before padding, so the padding from getLocal() is applied inside
    // the scrolling area.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()).padding(getLocal().current),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        recouvrement?.let {
            showRecouvrement(recouvrement.title.composeString(), recouvrement.description.composeString())
        }
        lastFactureHome?.let {
            showLastBillCard(lastFactureHome, showInfo, onClick)
        }
        findHome?.let {
            showMobileLocationBillCard(findHome.composeString(), onClick)
        }

        if (financementLinks.isNotEmpty()) {
            showFinancementCard(financementLinks, onClick)
        }
        // History needs at least two bills, so with a single bill only the last-bill card appears.
        // This check also keeps maxOf in the chart away from an empty list, which would throw.
        if (facturesHistory.size>1) {
            showChartHistoryCard(facturesHistory, facturesTypes, showMore, loading, onClick)
        }
        if (bottomHelpLinks.isNotEmpty()) {
            SelfcareDesignSystem.BottomHelpView(bottomHelpLinks)
        }
        // The dialog is emitted inside the column, so it appears only while errorData is non-null
        // and goes away when the state clears it.
        errorData?.let { SelfcareSimpleDialog(errorData) }
    }
}

/**
 * Shows the collection notice as a title and a grey description.
 */
@Composable
fun showRecouvrement(title:String?, description:String?) {
    Column(
        modifier = Modifier.padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing14),
        verticalArrangement = Arrangement.spacedBy(Spacing.spacing14),
        horizontalAlignment = Alignment.Start,
    ) {
        // A null title or description becomes an empty Text rather than skipping the line, so the
        // spacing stays the same.
        Text(text = title ?: "", style = SelfcareTypography.t1)
        Text(text = description ?: "", style = SelfcareTypography.t1Grey)
    }
}

/**
 * Shows the history card with a two-icon toggle in its title row and either the list or the chart
 * as its body.
 */
@Composable
fun showChartHistoryCard(
    factures: List<FactureData>,
    factureTypes: SortedSet<FactureType>,
    showMore: Boolean,
    loading: Boolean,
    onClick: (Click) -> Unit,
) {
    // rememberSaveable keeps the chosen mode through configuration changes and saved-state
    // restore; it starts on List.
    var viewType by rememberSaveable { mutableStateOf(BillViewMode.List) }
    SelfcareTitleCard(titleContent = {
        Text(
            modifier = Modifier.semantics { heading() },
            text = stringResource(R.string.facture_historique_facture_title_home),
            style = SelfcareTypography.h2,
        )
        Spacer(modifier = Modifier.weight(1f))
        Row(
            modifier = Modifier.selectableGroup(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Each 48dp box is a selectable radio inside a selectableGroup, so accessibility
            // services announce the pair as one choice. The icon swaps between its active and
            // inactive drawables depending on the current mode.
            Box(modifier = Modifier.size(48.dp).selectable(selected = viewType == BillViewMode.List, role = Role.RadioButton, onClick = { viewType = BillViewMode.List }), contentAlignment = Alignment.TopStart) {
                Image(
                    modifier = Modifier.align(Alignment.Center),
                    painter = painterResource(id = if (viewType == BillViewMode.List) R.drawable.icon_voir_facture_liste_active else R.drawable.icon_voir_facture_liste_desactive),
                    contentDescription = stringResource(R.string.facture_historique_patient_facture_liste),
                )
            }
            Box(modifier = Modifier.size(48.dp).selectable(selected = viewType == BillViewMode.Chart, role = Role.RadioButton, onClick = { viewType = BillViewMode.Chart }), contentAlignment = Alignment.TopStart) {
                Image(
                    modifier = Modifier.align(Alignment.Center),
                    painter = painterResource(id = if (viewType == BillViewMode.Chart) R.drawable.icon_voir_facture_graph_active else R.drawable.icon_voir_facture_graph_desactive),
                    contentDescription = stringResource(R.string.facture_patient_historique_facture_graph),
                )
            }
        }
    },
        contentPadding = PaddingValues(horizontal = Spacing.spacing15, vertical = Spacing.spacing14),
        content = {
            when (viewType) {
                // In list mode the show-more slot and loading flag are used; the chart ignores
                // both.
                BillViewMode.List -> showFacturesList(factures, showMore, loading, onClick)
                BillViewMode.Chart -> showFacturesChart(factures, factureTypes, onClick)
            }
        }
    )
}

/**
 * Shows bills in a divided column. It gets one extra trailing slot when showMore is true: with 3
 * bills the count is 4, and getOrNull(3) returns null, so the fallback Box renders in slot 3.
 */
@Composable
fun showFacturesList(
    factures: List<FactureData>,
    showMore: Boolean,
    loading: Boolean,
    onClick: (Click) -> Unit,
) {
    // One extra slot at the end holds the "show more" button when more bills can be loaded
    SeparatedColumn(count = factures.size + if (showMore) 1 else 0, separator = { SelfcareDivider() }) { index ->
        factures.getOrNull(index)?.let { showBillItem(it, onClick) } ?: Box(
            modifier = Modifier.fillMaxWidth().padding(vertical = Spacing.spacing7),
            contentAlignment = Alignment.Center,
        ) {
            // While a page is loading, the spinner replaces the button, so a second load cannot be
            // requested until loading ends.
            if (!loading) {
                selfcareButtonPrimaryCard(text = stringResource(R.string.facture_show_more), onClick = { onClick(Click.MoreFacturesClick) })
            } else {
                CircularProgressIndicator()
            }
        }
    }
}

/**
 * Draws a colour legend, one row per type in the SortedSet's order, and then one horizontal bar
 * per bill. Each bar is scaled against the largest amount, and each row opens that bill's detail
 * when tapped.
 */
@Composable
fun showFacturesChart(
    factures: List<FactureData>,
    factureTypes: SortedSet<FactureType>,
    onClick: (Click) -> Unit,
) {
    // getAmount needs a Context, so the current one is read once and reused for the max and for
    // each bar.
    val context = LocalContext.current
    // Largest amount, used to scale the bars
    val maxAmount = factures.maxOf { it.getAmount(context) }
    Column(
        modifier = Modifier.padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing7),
        verticalArrangement = Arrangement.spacedBy(DesignTheme.dimens.small),
        horizontalAlignment = Alignment.Start,
    ) {
        factureTypes.forEach { type ->
            Row(
                modifier = Modifier.padding(bottom = Spacing.spacing7),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A 10dp dot clipped to a circle, filled with the type's colour to match the bars
                // below.
                Box(modifier = Modifier.size(10.dp).clip(CircleShape).background(type.color))
                Text(text = type.libelle.composeString(), style = DesignTheme.typography.contentS)
            }
        }
        // Two subcomposition passes let the chart align bars: price labels are composed and
        // measured alone, and the rows are then composed with that width known.
        SubcomposeLayout { constraints ->
            // Labels are measured first so that every row can reserve the widest one
            val maxTextWidth = factures.map { facture ->
                subcompose("text_" + facture.numero) {
                    // Each label gets its own slot id built from the bill number, so these
                    // measurements stay separate from the row slots.
                    Text(text = facture.price.composeString(), style = SelfcareTypography.t1)
                }.first().measure(constraints)
            }.maxOf { it.width }
            // Every row is measured with the full incoming constraints, and its label is fixed to
            // maxTextWidth so all bars start at the same x.
            val rows = factures.mapIndexed { index, facture ->
                subcompose("row_$index") {
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable { onClick(Click.ShowFactureDetailClick(facture.numero)) },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            modifier = Modifier.width(maxTextWidth.toDp()),
                            text = facture.price.composeString(),
                            style = SelfcareTypography.t1,
                        )
                        // The fraction is amount divided by the largest amount: amounts of 50 and
                        // 100 give 0.5 and 1.0 of the width left after the label. If the largest
                        // amount is not positive, every bar gets width 0 instead of dividing by
                        // it.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(if (maxAmount > 0f) facture.getAmount(context) / maxAmount else 0f)
                                .height(10.dp)
                                .background(facture.type.color),
                        )
                    }
                }.first().measure(constraints)
            }
            // The layout takes the full available width and the sum of the row heights. Rows are
            // stacked at x = 0 with no gap, each placed at the running y offset.
            layout(constraints.maxWidth, rows.sumOf { it.height }) {
                var y = 0
                rows.forEach { placeable ->
                    placeable.place(0, y)
                    y += placeable.height
                }
            }
        }
    }
}

/**
 * Lists the financing links with dividers between them. Each link is drawn by a
 * FinancementLinkItem that wraps the same onClick.
 */
@Composable
fun showFinancementCard(links: List<MonCompteLinkModel>, onClick: (Click) -> Unit) {
    SelfcareTitleCard(title = stringResource(R.string.facture_financement_membre_title_home), content = {
        SeparatedColumnItems(items = links, separator = { SelfcareDivider() }) { link ->
            with(FinancementLinkItem(onClick)) { Content(link) }
        }
    })
}

/**
 * The only caller that forwards showInfo. History items use the default of false, so the memento
 * module can appear only under the last bill.
 */
@Composable
fun showLastBillCard(factureData: FactureData, showInfo: Boolean, onClick: (Click) -> Unit) {
    SelfcareTitleCard(title = stringResource(R.string.facture_last_facture_title_home), content = {
        showBillItem(factureData, onClick, showInfo)
    })
}

/**
 * Wraps the location text in a link that sends LocationClick.
 */
@Composable
fun showMobileLocationBillCard(link: String, onClick: (Click) -> Unit) {
    SelfcareTitleCard(title = stringResource(R.string.facture_location_title_home), content = {
        linkWithText(onClick = { onClick(Click.LocationClick) }, text = link)
    })
}

/**
 * Shows one bill. The price, status line and extra label sit in a tappable block that opens the
 * detail view. Below it come an optional pay button, an optional memento module, a divider, and
 * the PDF buttons.
 */
@Composable
fun showBillItem(factureData: FactureData, onClick: (Click) -> Unit, showInfo: Boolean = false) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        linkWithIcon(onClick = { onClick(Click.ShowFactureDetailClick(factureData.numero)) }) {
            Column(modifier = Modifier.padding(vertical = Spacing.spacing14), verticalArrangement = Arrangement.spacedBy(Spacing.spacing14), horizontalAlignment = Alignment.Start) {
                Text(text = factureData.price.composeString(), style = SelfcareTypography.t1)
                // The status line is drawn only when there is a description. isOK is a nullable
                // Boolean: true and false pick the ok or ko icon, and null leaves the line with no
                // icon.
                if (factureData.description != null) {
                    val image = when(factureData.isOK) {
                        true ->  R.drawable.icon_ok2
                        false -> R.drawable.icon_ko2
                        else -> null
                    }
                    drawableLayout(leftIcon = image) {
                        factureData.description?.let { Text(text = it.composeString()) }
                    }
                }
                // An empty extra label is skipped just like a null one, so no blank t3 Text is
                // added.
                factureData.libelleComplementaire?.let { s2-> if (s2.isNotEmpty()) {Text(text = s2.composeString(), style = SelfcareTypography.t3) } }
            }
        }
        // The pay button appears only when the bill has button text, and it always sends
        // OpenBillingAppClick with no bill number.
        if(factureData.payButtonText!=null) {
            Box(modifier = Modifier.padding(bottom = Spacing.spacing14), contentAlignment = Alignment.TopStart) { selfcareButtonPrimaryCard(text= factureData.payButtonText.composeString(), onClick = { onClick(Click.OpenBillingAppClick) }) }
        }
        // When shown, memento links are wrapped in MementoClick so they follow the same click path
        // as the rest of the screen.
        if (showInfo) { FactureMementoModule(navigateWithLink = { link -> onClick(Click.MementoClick(link)) }) }
        SelfcareDivider(modifier = Modifier.padding(horizontal = Spacing.spacing15))
        Row(modifier = Modifier.padding(horizontal = Spacing.spacing8), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            TextButton(onClick = { onClick(Click.ShowFacturePDFClick(factureData.numero)) }) {
                // A credit note gets its own label, but the button sends the same
                // ShowFacturePDFClick with the bill number either way.
                Text(text = stringResource(if (factureData.isAvoir)R.string.facture_credit_payment_avoir else R.string.facture_historique_facture_la_facture), style = SelfcareTypography.hyperLinkBtnPrimary)
            }
            // The detailed PDF button is a separate flag and sends its own click type with the
            // same bill number.
            if(factureData.showDetailedFactureButton) {
                TextButton(onClick = { onClick(Click.ShowFactureDetailPDFClick(factureData.numero)) })  { Text(text = stringResource(R.string.facture_detailed_facture_button), style = SelfcareTypography.hyperLinkBtnPrimary) }
            }
        }
    }
}
