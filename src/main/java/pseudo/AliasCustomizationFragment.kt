/*
 * Shows a modal screen for editing a line's alias by hosting a Compose PseudoScreen inside the
 * inflated modal layout. onViewCreated sets the content under SelfcareTheme, where
 * ComposeContentLambda maps contractInfo into a PseudoLineModel and sends each PseudoEvent to
 * handleAction. On a Saved event, account changes are collected in the view lifecycle scope, and
 * BackNavigationCollector pops the back stack once a resource is an error or up to date. NoChanges
 * goes back through the back-press dispatcher, and Error shows an error dialog. The remaining
 * overrides supply the title, screen path, initial bundle and a page tracking event.
 */
package pseudo

import accounts.BundleUtils
import analytics.PageEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.lifecycleScope
import app.navigation2.Resource
import app.resources.MainActivity
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ViewIds
import app.telecom.Line
import app.theme2.SelfcareTheme
import app.util2.ScreenUtils
import app.util2.isErrorOrUpToDate
import com.welvelia.android.selfcare.data.controller.ControllerRegistry
import com.welvelia.android.selfcare.data.controller.MessageClientManager
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.ModalFragment
import java.io.Serializable
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class AliasCustomizationFragment :
    ModalFragment() {

    /**
     * Source for the alias form; when it is null, Content passes a null model to PseudoScreen.
     */
    private var contractInfo: Line? = null

    override fun getTitle(): String {
        return navigator.getString(ResourceIds.alias_customization_title)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.createModalLayout(
            inflater, container, savedInstanceState, LayoutIds3.fragment_alias_customization
        )
    }

    /**
     * Runs after super.onStop so that a keyboard opened for the alias field is closed when the
     * screen stops.
     */
    override fun onStop() {
        super.onStop()
        ScreenUtils.hideKeyboard(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the layout has no view with this id, the safe call skips all Compose setup.
        view.findViewById<ComposeView>(ViewIds.alias_compose_view)?.let { composeView ->
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // The composition is disposed when the view tree's lifecycle is destroyed, so it ends
            // with the view and not with the fragment.
            composeView.setContent {
                SelfcareTheme {
                    ComposeContentLambda(this).Content()
                }
            }
        }
    }

    /**
     * Wraps the fragment so the composable can read its private contractInfo and reach the
     * companion helpers.
     */
    class ComposeContentLambda(
        private val fragment: AliasCustomizationFragment
    ) {

        @Composable
        fun Content() {
            // Content builds a new model on each run without remember, and its mutablePseudo
            // starts from the current pseudo or an empty string.
            val pseudo = fragment.contractInfo?.let {
                PseudoLineModel(
                    number = it.number,
                    pseudo = it.pseudo,
                    contrat = it.contractNumber,
                    icon = it.getStatusIcon()
                )
            }
            // The modifier adds IME padding and vertical scrolling so the form can scroll while
            // the keyboard is open.
            PseudoScreen(
                pseudo,
                { handleAction(fragment, it) },
                fragment::onBackPressed,
                Modifier
                    .imePadding()
                    .verticalScroll(rememberScrollState())
            )
        }

        /**
         * Used after a save: it checks each emitted resource and closes the modal whenever one is
         * an error or up to date.
         */
        private class BackNavigationCollector(val fragment: AliasCustomizationFragment) : FlowCollector<Resource<*>> {

            override suspend fun emit(value: Resource<*>) {
                this.onAction(value)
            }

            suspend fun onAction(resource: Resource<*>) {
                // Any other resource state is ignored, so the screen stays open until a settled
                // result arrives.
                if (resource.isErrorOrUpToDate()) {
                    navigator(fragment).supportFragmentManager.popBackStackImmediate()
                }
            }
        }

        companion object {
            private fun handleAction(fragment: AliasCustomizationFragment, action: PseudoEvent) {
                when (action) {
                    is PseudoEvent.Saved -> {
                        // Collection runs in the view lifecycle scope, so it is cancelled when the
                        // fragment's view is destroyed.
                        fragment.viewLifecycleOwner.lifecycleScope.launch {
                            fragment(fragment).getAccountSessionController().observeAccountChanges()
                                .collect(
                                    BackNavigationCollector(fragment)
                                )
                        }

                    }

                    is PseudoEvent.NoChanges -> navigator(fragment).onBackPressedDispatcher.onBackPressed()
                    is PseudoEvent.Error -> {
                        // Resolves the event's message against the fragment context and shows it
                        // in an error dialog with the standard title and button.
                        fragment(fragment).messageClient.displayDialog(
                            navigator(fragment).getString(
                                ResourceIds.message_dialog_title
                            ),
                            action.message.resolve(fragment.requireContext()),
                            MessageClientManager.MessageType.ErrorType(),
                            ResourceIds.message_dialog_button,
                            null,
                            0,
                            null
                        )
                    }
                }
            }
        }
    }

    override fun getScreenPath(): String {
        return "/account/pseudos"
    }

    /**
     * Initial arguments for the screen: the ComptesAlias navigation universe and whether it runs
     * in modal mode.
     */
    override fun getInitialData(): Bundle {
        return BundleUtils.Builder(this)
            .putSerializable("b_nav_univers", "ComptesAlias")
            .putBoolean("b_modal", isModalMode)
            .getBundle()
    }

    /**
     * Sends a page view for Accueil and ComptesAlias each time content loads.
     */
    override fun loadContent() {
        app.track(PageEvent("Accueil", "ComptesAlias"))
    }

    companion object {
        private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(AliasCustomizationFragment::class.java)

        /**
         * Creates the fragment and attaches the navigation id, bundle and serializable through
         * BaseFragment.applyArguments.
         */
        fun newInstance(
            navigationViewId: String,
            bundle: Bundle?,
            serializable: Serializable?
        ): AliasCustomizationFragment {
            val fragment = AliasCustomizationFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, bundle, serializable)
            return fragment
        }

        /**
         * Returns the fragment's serviceLocator, which supplies the account session controller and
         * the message client.
         */
        private fun fragment(
            fragment: AliasCustomizationFragment
        ): ControllerRegistry {
            return fragment.serviceLocator
        }

        /**
         * Returns the hosting MainActivity, which supplies strings, the back-press dispatcher and
         * the fragment manager.
         */
        private fun navigator(
            fragment: AliasCustomizationFragment
        ): MainActivity {
            return fragment.navigator
        }
    }
}
