/*
 * Shows a modal bottom sheet that lists lines grouped by account and lets the user switch the
 * selected line. The fragment inflates a layout holding a ComposeView, reads the selector origin
 * from its navigation data, and logs a view event keyed by that origin. It then builds a
 * SelectorViewModel: its selectorLines flow feeds the list, and its actions flow drives line
 * selection, navigation and hiding the sheet. Tapping a card only calls the view model, and the
 * outcome comes back later as an action.
 */
package app.bravatix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.os.BundleCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.views.ModalFragment
import app.theme2.SelfcareTheme
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ViewIds
import app.bellalin.SelfcareDesignSystem
import design.theme.DesignTheme
import app.util2.TextHelper
import org.slf4j.LoggerFactory
import java.io.Serializable

class BravaTixFragment : ModalFragment() {

    companion object {
        private val LOG = LoggerFactory.getLogger(BravaTixFragment::class.java)

        /**
         * Stores the origin under the key "bkt", the same key onViewCreated reads back from the
         * navigation data, so the two keys must stay identical.
         */
        fun createArguments(type: SelectorOrigin) =
            Bundle().apply {
                putSerializable("bkt", type)
            }

        /**
         * Builds an empty fragment and passes the view id, navigation data and linked event to
         * applyArguments before returning it.
         */
        fun newInstance(navigationViewId: String, navigationData: Bundle, linkedEvent: Serializable?
        ): BravaTixFragment {
            val instance = BravaTixFragment()
            applyArguments(instance, navigationViewId, navigationData, linkedEvent)
            return instance
        }
    }

    /**
     * The constant name, lowercased, becomes the suffix of the logged event key; for example
     * SELECTOR_FROM_DEEPLINK gives "line_selector_from_deeplink".
     */
    enum class SelectorOrigin {
        SELECTOR_FROM_HEADER,
        SELECTOR_FROM_DEEPLINK,
    }

    override fun loadContent() {

    }

    override fun getScreenPath(): String {
        return "line_"
    }

    override fun canGoBack(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The inflated layout must contain line_selector_compose_view, because onViewCreated looks
        // it up with a non-null assertion that throws if it is missing.
        return inflater.inflate(LayoutIds3.fragment_line_selector, container, false)
    }

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to SELECTOR_FROM_HEADER when there is no navigation data or when the "bkt"
        // entry is absent.
        val origin =
            getNavigationData()?.let { BundleCompat.getSerializable(it, "bkt", SelectorOrigin::class.java) }
                ?: SelectorOrigin.SELECTOR_FROM_HEADER
        app.applyTo(
            Event.newBuilder().typeView().key("line_${origin.name.lowercase()}")
        )

        val composition = view.findViewById<ComposeView>(ViewIds.line_selector_compose_view)!!
        // Ties the composition to the fragment's view tree lifecycle, so it is disposed when the
        // view is destroyed even though the fragment itself may live on.
        composition.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composition.setContent {
            // Whether the sheet is composed at all depends on this flag; every handled action and
            // every dismiss request sets it to false.
            val showMe = remember { mutableStateOf(true) }
            val currentViewId = navigator.fragmentRouter!!.currentRoute
            val factory = SelectorViewModel.createFactory(currentViewId, origin)
            // The view model is scoped to the current LocalViewModelStoreOwner and built by a
            // factory that receives the current route and the origin; checkNotNull throws
            // IllegalStateException with this message when no owner is provided.
            val selectorViewModel: SelectorViewModel = viewModel<SelectorViewModel>(viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            }, factory = factory)
            val state = selectorViewModel.selectorLines.collectAsStateWithLifecycle()
            val actions = selectorViewModel.actions
            // Keyed on the actions flow, so the collector restarts only if a different flow
            // instance is supplied.
            LaunchedEffect(actions) {
                selectorViewModel.actions.collect {
                    when (it) {
                        BravaTixAction.Close -> showMe.value = false
                        is BravaTixAction.SwitchLine -> {
                            // SwitchLine selects the user's line and then reloads the current view
                            // in place.
                            app.controller.lineSelectionController.selectLine(it.user, true)
                            navigator.refreshCurrentViewAsReload()
                            showMe.value = false
                        }
                        is BravaTixAction.SwitchAccount -> {
                            // SwitchAccount selects the line as well, but navigates to the given
                            // view only when viewId is not null; otherwise it just hides the
                            // sheet.
                            app.controller.lineSelectionController.selectLine(it.user, true)
                            it.viewId?.let { viewId -> navigator.navigateToView(viewId, null) }
                            showMe.value = false
                        }
                    }
                }
            }

            SelfcareTheme {
                if (showMe.value) {
                    // The content insets are limited to the top safe-drawing area, so the bottom
                    // system bars have to be handled by the trailing spacer in the list.
                    ModalBottomSheet(
                        onDismissRequest = { showMe.value = false },
                        contentWindowInsets = { WindowInsets.safeDrawing.only(WindowInsetsSides.Top) },
                    ) {
                        Column(modifier = Modifier.padding(horizontal = DesignTheme.dimens.extraLarge)) {
                            Text(
                                text = stringResource(ResourceIds.line_selector_title),
                                style = DesignTheme.typography.titleM,
                                modifier = Modifier.padding(vertical = DesignTheme.dimens.extraLarge),
                            )
                            SelfcareDesignSystem.HorizontalDivider(
                                modifier = Modifier.padding(bottom = DesignTheme.dimens.extraLarge)
                            )
                            LazyColumn {
                                // Each group gets a heading only when its name is not null,
                                // followed by one card per relevant line.
                                items(state.value) { group ->
                                    group.name?.let { title ->
                                        Text(
                                            text = title,
                                            style = DesignTheme.typography.titleM,
                                            modifier = Modifier.padding(top = DesignTheme.dimens.extraLarge),
                                        )
                                    }
                                    for (line in group.relevantLines) {
                                        // The number is spaced every two characters for display. A
                                        // click sends the group's account and the line to the view
                                        // model, and the result arrives through the actions
                                        // collector above.
                                        SelfcareDesignSystem.BravaTixCard(
                                            title = TextHelper.spaceEveryTwoChars(line.number),
                                            subtitle = line.pseudo,
                                            icon = line.iconResId,
                                            selected = line.selected,
                                            iconDescription = line.iconAccessibility.composeString(),
                                            modifier = Modifier.fillMaxWidth(),
                                            onClick = { selectorViewModel.selectLine(group.account, line.line) },
                                        )
                                    }
                                }
                                // A trailing spacer padded by the navigation bar height keeps the
                                // last card from sitting under the navigation bar, since the
                                // sheet's insets cover only the top.
                                item {
                                    Spacer(modifier = Modifier.navigationBarsPadding())
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
