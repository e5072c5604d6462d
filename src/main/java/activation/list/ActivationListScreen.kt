/*
 * Renders the list of activation orders from ActivationListViewModel, with each order's documents
 * beneath it, and sends taps back to the view model. ActivationListScreen reads the loading flag
 * from the collected UI state and the orders from the view model's commandes property, then passes
 * both to ActivationListContent. ActivationListContent picks one of three views: loading
 * placeholder, empty state, or a scrolling card of orders. Order rows open the timeline and
 * document icons start a download. Both go through method references to the view model, which also
 * receives the navigator once the screen first composes.
 */
package activation.list

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.lifecycle.viewmodel.compose.viewModel
import app.navigation2.TrackingListener
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.SelfcareEmptyStateOrErrorForFragment
import app.ui.components.SelfcareDivider
import app.ui.components.SelfcareEmptyCard
import app.ui.components.SelfcareTitleCard
import app.util2.ComposeUtils
import com.welvelia.android.autodiag.data.model.activation.Commande
import com.welvelia.android.autodiag.data.model.activation.Document

@Composable
fun ActivationListScreen(navigator: TrackingListener) {
    val viewModel = viewModel<ActivationListViewModel>()
    // Reading value from collectAsState makes this composable recompose whenever the view model
    // emits a new UI state.
    val screenData = viewModel.getUiState().collectAsState().value
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only isLoading comes from the collected state; the list itself is read directly from the
        // view model property.
        ActivationListContent(
            isLoading = screenData.isLoading,
            commandes = viewModel.commandes,
            onClickCommand = viewModel::openTimeline,
            onClickDocument = viewModel::downloadDocument
        )
    }

    // Runs once for the lifetime of this screen
    LaunchedEffect(Unit) {
        viewModel.setNavigatorListener(navigator)
    }

    ComposeUtils.ListenForActivityEvents(viewModel.events)
}

@Composable
private fun ActivationListContent(
    isLoading: Boolean,
    commandes: List<Commande>,
    onClickCommand: (Commande) -> Unit,
    onClickDocument: (Document) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Loading takes priority, so the placeholder card shows even if commandes already holds
        // items. The empty-state view appears only once loading is false and the list is empty.
        if (isLoading) {
            SelfcareEmptyCard(
                content = ActivationListSingletons.content,
            )
        } else if (commandes.isEmpty()) {
            EmptyView()
        } else {
            // The scroll modifier sits on this inner column only, so the loading and empty views
            // never scroll.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AllCommandsSection(
                    commandes = commandes,
                    onClickCommand = onClickCommand,
                    onClickDocument = onClickDocument
                )
            }
        }
    }
}

@Composable
private fun AllCommandsSection(
    commandes: List<Commande>,
    onClickCommand: (Commande) -> Unit,
    onClickDocument: (Document) -> Unit,
) {
    SelfcareTitleCard(
        title = stringResource(ResourceIds.allCommandsTitle)
    ) {
        commandes.forEachIndexed { index, commande ->
            CommandItem(commande, onClickCommand, onClickDocument)
            // Dividers go only between items, never after the last. With three orders, indices 0
            // and 1 get a divider and index 2 does not, giving two dividers.
            if (index < commandes.size - 1) {
                SelfcareDivider(
                    modifier = Modifier.padding(horizontal = Spacing.spacing15)
                )
            }
        }
    }
}

@Composable
private fun CommandItem(
    commande: Commande,
    onClickCommand: (Commande) -> Unit,
    onClickDocument: (Document) -> Unit,
) {
    // The whole row is tappable only when isTimelineAvailable() is true, the same check that shows
    // the timeline icon below. Because clickable comes before padding, the padded area is also
    // part of the tap target.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = commande.isTimelineAvailable(), onClick = {
                onClickCommand(commande)
            })
            .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing14),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When orderNumber is null no label is drawn. The weighted text is then absent, so the
            // timeline icon sits at the start of the row instead of the end.
            commande.orderNumber?.let {
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(ResourceIds.orderNumberLabel, it),
                    style = SelfcareTypography.h3()
                )
            }
            if(commande.isTimelineAvailable()) {
                Image(
                    painter = painterResource(id = DrawableIds2.timelineIcon),
                    contentDescription = null,
                    modifier = Modifier.padding(end = Spacing.spacing4)
                )
            }
        }
        commande.description?.let {
            Text(
                text = it,
                style = SelfcareTypography.t3Grey()
            )
        }
        commande.date?.let {
            Text(
                text = stringResource(ResourceIds.orderDateLabel, it),
                style = SelfcareTypography.t3Grey()
            )
        }
        // The spacer is added even when documentList is null or empty, so every order keeps the
        // same bottom gap.
        Spacer(modifier = Modifier.height(Spacing.spacing7))
        commande.documentList?.forEach { document ->
            DocumentItem(commande, document, onClickDocument)
        }
    }
}

@Composable
private fun DocumentItem(
    commande: Commande,
    document: Document,
    onClickDocument: (Document) -> Unit,
) {
    // Tags the document with its order number before it can be clicked
    document.refCmd = commande.orderNumber
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Spacing.spacing4),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
            // The label falls back in order: libelle if it is non-null and non-empty, otherwise
            // documentType, otherwise an empty string. With libelle "" and documentType null, the
            // text is blank.
            val documentType = document.documentType ?: ""
            Text(
                text = document.libelle?.takeIf { it.isNotEmpty() } ?: documentType,
                style = SelfcareTypography.h3()
            )
        }
        // Only this icon is clickable, not the rest of the document row, and the document passed
        // on already carries refCmd.
        Image(
            painter = painterResource(id = DrawableIds2.documentIcon),
            contentDescription = null,
            modifier = Modifier
                .padding(start = Spacing.spacing4)
                .clickable(onClick = {
                    onClickDocument(document)
                })
        )
    }
}

@Composable
private fun EmptyView() {
    // Shown only when loading has finished and the order list is empty.
    SelfcareEmptyStateOrErrorForFragment(
        title = stringResource(ResourceIds.emptyListTitle),
        message = stringResource(ResourceIds.emptyListMessage),
        imageRes = DrawableIds2.emptyListIcon
    )
}
