/*
 * Renders the assistance home screen as one scrolling column, using content the view model builds.
 * From top to bottom it shows an optional assistance card, a remote FAQ section, the page cards
 * and a contact link. The view model's events are collected for as long as the screen is composed
 * and passed to the caller's navigation callback.
 */
package assistance4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.components.SelfcareEmptyCard
import app.ui.components.SelfcareTitleCard
import app.ui.components.linkWithIcon
import app.selfcare.links.linksColumn
import app.resources.ResourceIds
import app.assistance.rubrique.RemoteAssistanceRubrique

@Composable
fun AssistanceHomeScreen(
    navigationCallback: (AssistanceEvent) -> Unit,
) {
    // The view model is created through its own factory and reused across recompositions within
    // the same owner.
    val vm: AssistanceViewModel = viewModel(factory = AssistanceViewModel.factory)

    // Forwards the view model's events to the navigation callback
    LaunchedEffect(Unit) {
        // Because the effect is keyed on Unit, collection starts once when the screen enters
        // composition and is cancelled when it leaves.
        vm.events.collect(HomeEventCollector(navigationCallback))
    }
    // Remembered without keys, so both builds run once per composition and later recompositions
    // reuse the first results.
    val assistanceCard = remember { vm.buildAssistanceItems() }
    val pageCards = remember { vm.buildPageItems() }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null result means no assistance card is shown, and the FAQ section moves to the top.
        assistanceCard?.let {
            AssistanceCard(card = it)
        }
        RemoteAssistanceRubrique(
            id = vm.getItemId(),
            title = stringResource(ResourceIds.faqSectionTitle),
            onLinkClicked = vm::openAssistance,
        )

        pageCards.forEach { card ->
            AssistanceCard(card)
        }

        ContactSection(
            onContactClick = vm::openChatFromAssistance
        )
    }
}

@Composable
private fun AssistanceCard(card: AssistanceCardUiModel) {
    SelfcareTitleCard(title = stringResource(card.cardTitleResId)) {
        linksColumn(card.links)
    }
}

@Composable
private fun ContactSection(onContactClick: () -> Unit) {
    SelfcareEmptyCard {
        linkWithIcon(
            modifier = Modifier.semantics {
                // Marks the contact link as a heading for accessibility services.
                heading()
            },
            onClick = onContactClick,
        ) {
            Text(text = stringResource(ResourceIds.contactTitle))
        }
    }
}
