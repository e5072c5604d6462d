/*
 * Renders the box dashboard module: a header with the box name and optional image, followed by a
 * column of tool links. DashboardFixeModule gets a DashboardViewModel scoped to the current line,
 * passes it the page data through creation extras, collects its uiState and reads it as
 * DashboardFixeModuleData. The state's flags decide which links appear, and the box info fills
 * BoxHeader. Every link click passes its link string to the caller's onClick.
 */
package dashboard.fixe

import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.account.MonCompteLinkModel
import flavor.FeatureFlags
import app.navigation2.navigationKey
import app.appointment.slot.UiText
import app.resources.DrawableIds2
import app.resources.MainActivity
import app.resources.ResourceIds
import app.selfcare.links.linksColumn
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.util.findActivity
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import dashboard.connected.DashboardPageDataLocal
import dashboard4.DashboardModuleCard
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList

/**
 * Shows the title resource above boxName on the left, and adds a 64dp image on the right only when
 * imageUrl is non-null.
 */
@Composable
fun BoxHeader(boxName: String, imageUrl: String?, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives the text all the width the image leaves free, which keeps the image at
        // the end of the row. Merging descendants makes screen readers announce the title and box
        // name together as one heading.
        Box(
            modifier = Modifier
                .weight(1f)
                .semantics(mergeDescendants = true) { heading() },
            contentAlignment = Alignment.CenterStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(ResourceIds.dashboard4_fixe_box_title),
                    style = SelfcareTypography.h1,
                )

                Text(
                    text = boxName,
                    style = SelfcareTypography.t1Grey
                )
            }
        }

        // With a null imageUrl nothing is drawn, so the text box fills the whole row. If loading
        // fails, the default box drawable is shown instead.
        imageUrl?.let {
            val context = LocalContext.current
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(imageUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                error = painterResource(DrawableIds2.fixe_box_default_image),
                modifier = Modifier
                    .padding(end = 40.dp)
                    .size(64.dp),
                alignment = Alignment.CenterEnd,
                contentScale = ContentScale.Fit
            )
        }
    }
}

@Composable
fun DashboardFixeModule(
    modifier: Modifier = Modifier,
    onClick: (String) -> Unit,
) {
    val viewModelParams = DashboardViewModel.ViewModelParams(DashboardPageDataLocal.local.current)
    val dashbpoardFixeData = DashboardPageDataLocal.local.current
    // Keying by line identifier gives each line its own instance in the same store, for example
    // "DashboardViewModel-42". Modules with the same identifier share one instance.
    val viewModelKey = DashboardViewModel::class.simpleName + "-" + dashbpoardFixeData.ligneIdentifier
    // Throws IllegalStateException with this message when no owner is provided in composition.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // The factory argument is null, so creation relies on the extras. They start from the owner's
    // default extras, or empty ones if it has none, and carry viewModelParams under navigationKey.
    // The extras are read only when the instance is first created for this key.
    val viewModel: DashboardViewModel =
        viewModel(
            DashboardViewModel::class,
            viewModelStoreOwner,
            viewModelKey,
            null,
            extras = MutableCreationExtras(
                if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
                    viewModelStoreOwner.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            ).apply {
                this[navigationKey] = viewModelParams
            })
    // Collection follows the lifecycle and pauses while the owner is below STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Unchecked cast: any other uiState type throws ClassCastException.
    val data = uiState as DashboardFixeModuleData

    // When the compact flag is on, the card gets no outer padding at all. Otherwise it gets only
    // horizontal padding.
    val contentPadding = if (FeatureFlags.isCompactModulePadding()) {
        PaddingValues()
    } else {
        PaddingValues(horizontal = Spacing.spacing24)
    }
    // Runs on every composition of this function, not once.
    FeatureFlags.logModulePadding()
    // onClick is null, so the card itself does not react to taps; only the links do.
    DashboardModuleCard(
        onClick = null,
        modifier = modifier,
        shape = RectangleShape,
        outerPadding = contentPadding,
        innerPadding = PaddingValues(top = Spacing.spacing16)
    ) {
        // it is the inner padding supplied by the card, which holds the top spacing.
        Column(
            modifier = Modifier.padding(it),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            val context = LocalContext.current
            // The list is rebuilt only when data.flags changes, so recompositions with the same
            // flags reuse it.
            val links: PersistentList<MonCompteLinkModel> = remember(data.flags) {
                // Order is fixed: diagnostic always first, then speed test, then JalsaRel when
                // their conditions hold.
                mutableListOf(
                    MonCompteLinkModel(
                        leftDrawable = DrawableIds2.bytel_outils_karrot_noir_24dp,
                        leftDrawableSupportTint = false,
                        label = UiText.ResourceString(ResourceIds.dashboard4_fixe_autodiag_data_title),
                        link = "/diag",
                        onClick = { link, data -> onClick(link) }
                    ),
                ).apply {
                    // Both conditions are needed: with isSpeedTest true on API 28 the speed test
                    // link is left out and only the diagnostic link remains.
                    if (data.flags.isSpeedTest && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        add(
                            MonCompteLinkModel(
                                leftDrawable = DrawableIds2.bytel_information_speed_orange_24dp,
                                leftDrawableSupportTint = false,
                                label = UiText.ResourceString(ResourceIds.dashboard4_fixe_speedtest_data_title),
                                link = "/assistance/speedtest",
                                onClick = { link, data -> onClick(link) }
                            )
                        )
                    }
                    // The link is null when the activity found from context is not a MainActivity.
                    if (data.flags.isJalsaRel) {
                        this.add(
                            MonCompteLinkModel(
                                leftDrawable = DrawableIds2.bytel_outil_jalsarel_orange_24dp,
                                leftDrawableSupportTint = false,
                                label = UiText.ResourceString(ResourceIds.dashboard4_fixe_jalsarel_data_title),
                                link = (context.findActivity() as? MainActivity)?.jalsaRelRoute,
                                onClick = { link, data -> onClick(link) }
                            )
                        )
                    }
                }.toPersistentList()
            }

            // composeString resolves the UiText during composition, so the name follows the
            // current resources.
            BoxHeader(
                boxName = data.boxInfo.boxName.composeString(),
                imageUrl = data.boxInfo.boxImageUrl,
                modifier = Modifier.padding(horizontal = Spacing.spacing24)
            )
            // Draws the links in the fixed order they were added above.
            linksColumn(
                links = links
            )
        }
    }
}
