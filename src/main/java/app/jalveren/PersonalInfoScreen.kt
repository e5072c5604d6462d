/*
 * Renders the personal information screen in Compose. PersonalInfoScreen collects the view model's
 * UI state and passes it to SelfcareComposeScreen. That screen draws PersonalInfoScreenContent as
 * a lazy list: an optional warning card, contact and billing cards built from PersonalInfoItemUi
 * rows, a privacy links card and a help footer. While the view model exposes a privacy session, a
 * consents screen is composed as well, and dismissing it calls clearSession. The navigator is
 * handed to the view model from an effect, and the view model's events go through
 * ComposeUtils.ListenForActivityEvents.
 */
package app.jalveren

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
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
import androidx.lifecycle.viewmodel.compose.viewModel
import app.appointment.state.SelfcareComposeScreen
import app.contact.ContactCategory
import app.contact.PersonalInfoCard
import app.contact.PersonalInfoItem
import app.contact.PersonalInfoPrivacyCard
import app.contact.PersonalInfoUiState
import app.bellalin.SelfcareDesignSystem
import flavor.FeatureFlags
import app.navigation2.TrackingListener
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.selfcare.links.linksColumn
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.ResourceInfoCard
import app.ui.components.SelfcareDivider
import app.ui.components.SelfcareEmptyCard
import app.ui.components.SelfcareTitleCard
import app.ui.components.SelfcareTitleCard as SelfcareTitleCardWithContent
import app.util2.ComposeUtils
import com.dalrera.android.services.privacy.model.PrivacyParcours
import consents.PrivacyConsentsScreen
import privacy.ui.PrivacyActionListener
import theme.SelfcarePrivacyTheme

/**
 * Personal info cards
 */
@Composable
private fun PersonalInfoCard(card: PersonalInfoCard) {
    SelfcareTitleCard(
        title = stringResource(id = card.title),
        content =   {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Dividers go only between items, so n items get n-1 dividers. With three items,
                // dividers follow index 0 and 1 only. An empty item list leaves just the card
                // title.
                card.items.forEachIndexed { index, item ->
                    PersonalInfoItemUi(item)
                    if (index != card.items.lastIndex) {
                        SelfcareDivider(modifier = Modifier.padding(horizontal = Spacing.spacing15))
                    }
                }
            }
        }
    )
}

/**
 * Personal info item including CTA and info
 */
@Composable
fun PersonalInfoItemUi(item: PersonalInfoItem, modifier: Modifier = Modifier) {
    // Only editable items get a click modifier. Non-editable rows use the plain Modifier, so they
    // have no click handling or ripple.
    Column(
        modifier = modifier.then(
            if (item.editable) {
                Modifier.clickable { item.onClick() }
            } else {
                Modifier
            }
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing7),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.padding(vertical = Spacing.spacing7),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The label style is chosen by the FeatureFlags.isNewTextStyle toggle. The value
                // lines below always use t1.
                Text(
                    text = stringResource(id = item.itemName),
                    style = if (FeatureFlags.isNewTextStyle()) {
                        SelfcareTypography.t1Grey()
                    } else {
                        SelfcareTypography.t3()
                    },
                    modifier = Modifier.padding(bottom = Spacing.spacing7)
                )
                // The value shown is the first one present: the literal itemValue, then the string
                // resource itemResValue, then the personal_info_no_value placeholder. Each let
                // returns a non-null Unit once it draws, which stops the elvis chain.
                item.itemValue?.let {
                    Text(
                        text = it, style = SelfcareTypography.t1()
                    )
                }?: item.itemResValue?.let {
                    Text(
                        text = stringResource(id = it), style = SelfcareTypography.t1()
                    )
                }
                ?: Text(
                    text = stringResource(id = ResourceIds.personal_info_no_value),
                    style = SelfcareTypography.t1()
                )
            }
            // The trailing action icon marks editable rows. Its null content description leaves it
            // out of accessibility announcements.
            if (item.editable) {
                Icon(
                    painter = painterResource(id = DrawableIds2.ic_personal_info_action),
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.surfaceTint
                )
            }
        }

        // The info card reuses item.onClick. Tapping it triggers the row's action even when the
        // row itself is not editable.
        if(item.infoCard !=null) {
            ResourceInfoCard(item.infoCard.title, item.infoCard.content, item.infoCard.link, item.infoCard.icon, onClick = item.onClick, modifier = Modifier.padding(horizontal = Spacing.spacing15))
        }
    }
}

@Composable
fun PersonalInfoScreen(anchor: ContactCategory, navigator: TrackingListener, privacyActionListener: PrivacyActionListener) {

    // The view model is scoped to the current ViewModelStoreOwner, so it survives recomposition
    // and configuration changes.
    val viewModel = viewModel<JalveRenViewModel>()
    val state = viewModel.getUiState().collectAsState()

    SelfcareComposeScreen(
        screenData = state.value,
        warningHostState = viewModel.getSnackbarHostState()
    ) { viewData ->
        viewData as PersonalInfoUiState
        // The content lambda assumes the screen data is a PersonalInfoUiState. Any other type
        // reaching here fails the cast with an exception.
        PersonalInfoScreenContent(anchor, viewData)
    }

    // The consents screen is composed for as long as session is non-null. It is forced to display,
    // uses the SETTINGS parcours and is not automatic. Dismissing it calls clearSession.
    viewModel.session?.let { privacySession ->
        SelfcarePrivacyTheme {
            PrivacyConsentsScreen(
                session = privacySession,
                parcours = PrivacyParcours.SETTINGS,
                forceDisplay = true,
                isAutomatic = false,
                privacyActionListener = privacyActionListener,
                onDismiss = {
                    viewModel.clearSession()
                }
            )
        }
    }

    // Keying on viewModel means the listener is set once per view model instance, not on every
    // recomposition. A new navigator passed with the same view model is not re-applied.
    LaunchedEffect(viewModel) {
        viewModel.setNavigatorListener(navigator)
    }

    // Listens for the one-off activity events the view model emits.
    ComposeUtils.ListenForActivityEvents(viewModel.events)
}

@Composable
fun PersonalInfoScreenContent(anchor: ContactCategory, viewData: PersonalInfoUiState) {

    // Based on the anchor provided in parameters we will scroll to the corresponding position.
    val initialScrollIndex = when (anchor) {
        // These indexes count LazyColumn items, and a present warning card takes index 0. With a
        // warning card and all cards shown, BILLING (1) lands on the contact card. Missing cards
        // shift positions the same way. The index only seeds the state when it is first
        // remembered, so a later anchor change does not scroll.
        ContactCategory.CONTACT -> 0 // Scroll to the position of the contact info card
        ContactCategory.BILLING -> 1 // Scroll to the position of the billing info card
        ContactCategory.DOCUMENTS -> 2 // Scroll to the position of the privacy card
    }

    // Initialize the LazyListState with the above determined initial scroll position
    val lazyListState = rememberLazyListState(
        initialScrollIndex
    )

    // Display a LazyColumn with all cards.
    LazyColumn(
        state = lazyListState
    ) {

        // Show warning card if there is one.
        viewData.warningCard?.let { card ->
            item {
                // The warning card is passed a null onClick, so it only displays its title,
                // subtitle, icon and link text.
                SelfcareEmptyCard {
                    ResourceInfoCard(
                        titleRes = card.title,
                        subtitleRes = card.content,
                        iconRes = card.icon,
                        linkTextRes = card.link,
                        onClick = null,
                        modifier = Modifier.padding(
                            horizontal = Spacing.spacing15,
                            vertical = Spacing.spacing7
                        )
                    )
                }
            }
        }

        // Show contact info card.
        viewData.contactInfo?.let { card ->
            item {
                // Contact and billing cards share PersonalInfoCard, so both get the same item rows
                // and dividers.
                PersonalInfoCard(card)
            }
        }

        // Show billing info card.
        viewData.billingInfo?.let { card ->
            item {
                PersonalInfoCard(card)
            }
        }

        // Show consent info.
        viewData.privacyCard?.let { card ->
            item {
                PrivacyCard(card)
            }
        }

        // Show help card.
        item {
            // A non-empty help card is drawn at the bottom. Otherwise a spacer as tall as the
            // system bars' bottom inset keeps the last card clear of the navigation bar.
            if (!viewData.helpCard.isEmpty()) {
                SelfcareDesignSystem.BottomHelpView(viewData.helpCard)
            } else {
                Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
            }
        }
    }
}

/**
 * Show privacy info card.
 */
@Composable
private fun PrivacyCard(card: PersonalInfoPrivacyCard) {
    // The privacy card uses the titleContent overload, so its header can hold a title and an
    // optional subtitle above the links.
    SelfcareTitleCardWithContent(
        titleContent = {
            Column(
                Modifier
                    .padding(vertical = Spacing.spacing14)
            ) {
                // The heading semantics let screen readers jump to this card by heading
                // navigation.
                Text(
                    text = stringResource(id = card.title),
                    modifier = Modifier.semantics { heading() },
                    style = SelfcareTypography.h1()
                )

                // The subtitle is plain text, not a resource ID, and is left out when null. Its
                // style follows the same flag as the item labels.
                card.subTitle?.let {
                    Text(
                        text = it,
                        style = if (FeatureFlags.isNewTextStyle()) {
                            SelfcareTypography.t1Grey()
                        } else {
                            SelfcareTypography.t3()
                        }
                    )
                }
            }
        },
        content = {
            linksColumn(card.items)
        }
    )
}
