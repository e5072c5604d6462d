/*
 * Shows one option's details inside a fragment whose layout holds a ComposeView with Compose
 * content. onViewCreated reads a product code, a standalone flag and a title from the navigation
 * bundle, then builds an OptionDetailsViewModel from them and collects its UI state. That state is
 * drawn as a lazy list with the name, status, price, HTML description, an ineligibility notice and
 * up to two action buttons. Button clicks go back to the view model, and a listener set on the
 * view model sends its navigation requests to the fragment's link handler and navigator. Without a
 * product code, only an error view is shown.
 */
package app.offer.option

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.welvelia.android.selfcare.views.BaseFragment
import app.ui.components.SelfcareEmptyStateOrErrorContent
import app.ui.components.ErrorViewData
import app.brirenex.DeepLinkWebViewClient
import design.theme.DesignTheme
import app.bellalin.SelfcareDesignSystem
import java.io.Serializable
import app.account.Screen
import app.navigation2.createError
import app.navigation2.TrackingListener
import app.resources.ResourceIds
import app.resources.LayoutIds3
import app.resources.ViewIds
import app.appointment.state.SelfcareComposeScreen
import offer.home.composable.StatusRow
import app.theme2.SelfcareTheme
import app.theme.Spacing
import app.util2.ComposeUtils
import app.webview.WebViewSetup

class OptionDetailsFragment : BaseFragment() {

    /**
     * Only inflates the layout. The Compose content is attached in onViewCreated because the
     * ComposeView lives in this layout. The result of super.onCreateView is ignored.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(LayoutIds3.fragment_option_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These keys are the ones written by createArguments and must stay in sync with it. If the
        // bundle is null, the code and title are null and the flag is false, which leads to the
        // error branch below.
        val bundle = navigationData
        val productCode = bundle?.getString("b.k.o.c")
        val isStandalone = bundle?.getBoolean("b.k.e.a.r.o") ?: false
        val screenTitle = bundle?.getString("b.k.o.i.m")

        // The non-null assertion throws if the layout has no view with this id.
        val composeView = view.findViewById<ComposeView>(ViewIds.option_details_compose_view)!!
        // Ties disposal of the composition to the fragment's view lifecycle being destroyed rather
        // than to the view leaving its window.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        composeView.setContent {
            // Returns early, so no view model is created and the listener effect and event
            // listener further down never run for a missing code.
            if (productCode == null) {
                SelfcareEmptyStateOrErrorContent(ErrorViewData.createError())
                return@setContent
            }
            // The factory is used only when no instance of this view model exists yet for the
            // owner, so the code, flag and title take effect only on first creation.
            val viewModel: OptionDetailsViewModel = viewModel(
                factory = OptionDetailsViewModel.createFactory(productCode, isStandalone, screenTitle)
            )
            // Collection pauses while the lifecycle is below STARTED, and each new state
            // recomposes the screen.
            val viewState by viewModel.getUiState().collectAsStateWithLifecycle()
            SelfcareTheme {
                SelfcareDesignSystem.EmptyCard(padding =  PaddingValues(DesignTheme.dimens.extraLarge, 0.dp)) {
                    // SelfcareComposeScreen decides what to show for viewState and passes data to
                    // this lambda. The cast to UiModel throws if the data is any other type.
                    SelfcareComposeScreen(screenData = viewState, warningHostState = viewModel.getSnackbarHostState()) { data -> val uiModel = data as UiModel
                        // Each optional section adds an item only when its field is non-null, and
                        // the vertical spacing appears only between items that are present.
                        LazyColumn(
                            contentPadding = PaddingValues(vertical = DesignTheme.dimens.extraLarge),
                            verticalArrangement = Arrangement.spacedBy(DesignTheme.dimens.extraLarge)
                        ) {
                            item {
                                Text(text = uiModel.name.composeString(), style = DesignTheme.typography.titleL)
                            }
                            // The status row is shown only when optionStatus is set. The status
                            // text and sublabel are passed as they are and may be null.
                            uiModel.optionStatus?.let { activationState ->
                                item {
                                    StatusRow(
                                        activationState = activationState,
                                        statusTitle = uiModel.status,
                                        statusDescription = uiModel.statusSublabel
                                    )
                                }
                            }
                            // When discountPrice is set, the base price becomes smaller and struck
                            // through, and the discount is shown large below it. For example, a
                            // price of 10 with a discount of 5 shows a struck 10 above a large 5.
                            uiModel.price?.let {  priceInfo ->
                                item {
                                    Text(
                                        text = priceInfo.price.composeString(),
                                        style = if (priceInfo.discountPrice != null) DesignTheme.typography.contentL else DesignTheme.typography.contentXL,
                                        modifier = Modifier.padding(bottom = Spacing.spacing7),
                                        textDecoration = if (priceInfo.discountPrice != null) TextDecoration.LineThrough else null
                                    )

                                    priceInfo.discountPrice?.let {
                                        Text(
                                            text = it.composeString(),
                                            style = DesignTheme.typography.contentXL
                                        )
                                    }
                                    // Shown whenever it is non-null, whether or not a
                                    // discountPrice exists.
                                    priceInfo.discountSubPrice?.let {
                                        Text(
                                            text = it.composeString(),
                                            style = DesignTheme.typography.contentM
                                        )
                                    }
                                }
                            }
                            item {
                                // The factory creates the WebView once. The update lambda runs on
                                // first composition and again whenever uiModel changes, reloading
                                // the description each time.
                                AndroidView(
                                    factory = { ctx -> createWebView(ctx) },
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .heightIn(min = 200.dp),
                                    update = { wv -> loadHtml(uiModel, wv) }
                                )
                            }

                            // Shown as an info card with no title and an icon that has no content
                            // description.
                            uiModel.ineligibilityMessage?.let { secondaryAction ->
                                item {
                                    SelfcareDesignSystem.InfoCard(null, secondaryAction.composeString()) {
                                        Icon(imageVector = Icons.Outlined.Info, contentDescription = null)
                                    }
                                }
                            }
                            // Both buttons send their own action object to the same
                            // onOptionActionClick, and the view model tells them apart by that
                            // argument.
                            uiModel.primaryAction?.let { primaryAction ->
                                item {
                                    SelfcareDesignSystem.PrimaryButton(
                                        primaryAction.action.composeString(),
                                        { viewModel.onOptionActionClick(primaryAction) }
                                    )
                                }
                            }
                            // The button's enabled state follows toggleAction.enable, so a
                            // disabled action stays visible but cannot be clicked.
                            uiModel.secondaryAction?.let { toggleAction ->
                                item {
                                    SelfcareDesignSystem.SecondaryButton(
                                        toggleAction.action.composeString(),
                                        enabled = toggleAction.enable, onClick = {
                                        viewModel.onOptionActionClick(toggleAction)
                                    })
                                }
                            }
                            // Adds extra space after the last item, on top of the list's bottom
                            // content padding.
                            item {
                                Spacer(Modifier.height(DesignTheme.dimens.extraLarge))
                            }
                        }
                    }
                }
            }

            // Keyed on Unit, so the listener is set once when this content enters composition.
            // onEvent opens the link through the fragment with its section name, and
            // onEventWithBundle navigates with the given bundle.
            LaunchedEffect(Unit) {
                viewModel.setNavigatorListener(object : TrackingListener {
                    override fun onEvent(link: String, sectionName: String?) {
                        openLinkWithAction(link, sectionName)
                    }

                    override fun onEventWithBundle(link: String, data: Bundle?) {
                        navigator.navigateToView(link, data)
                    }
                })
            }

            // Sits after the early return, so it runs only when a view model exists.
            ComposeUtils.ListenForActivityEvents(viewModel.events)

        }
    }

    /**
     * Screen metadata for BaseFragment. The title comes from string resources and requireContext
     * throws if the fragment is not attached.
     */
    override fun getMenu(): Screen = Screen.LIGNE_OPTIONS
    override fun getTitle(): String = requireContext().getString(ResourceIds.optionDetails)
    override fun getScreenPath(): String = "/offre/pilier/option"
    /**
     * No initial data is supplied and loadContent does nothing; the screen's data comes from the
     * view model's state instead.
     */
    override fun getInitialData(): Bundle? = null
    override fun loadContent() {}

    /**
     * Turns JavaScript off and DOM storage on, and sends link handling to DeepLinkWebViewClient.
     * WebViewSetup.applySettings runs last, so it can override any of the settings made above.
     */
    private fun createWebView(context: Context): WebView {
        val webView = WebView(context)
        webView.clipToOutline = true
        val settings = webView.settings
        settings.javaScriptEnabled = false
        settings.domStorageEnabled = true
        settings.loadWithOverviewMode = true
        webView.webViewClient = DeepLinkWebViewClient.getInstance(app)
        WebViewSetup.applySettings(requireContext(), webView)
        return webView
    }

    private fun loadHtml(uiModel: UiModel, webView: WebView) {
        // With a null base URL, relative links in the description resolve against nothing. The
        // history entry is about:blank, and the HTML is read as UTF-8.
        webView.loadDataWithBaseURL(null, uiModel.description, "text/html", "utf-8", "about:blank")
    }

    companion object {
        private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(OptionDetailsFragment::class.java)

        /**
         * Creates the arguments bundle read back in [onViewCreated].
         */
        fun createArguments(code: String, isStandalone: Boolean, screenTitle: String?): Bundle =
            Bundle().apply {
                // The screen title may be null, and onViewCreated then reads it back as null.
                putString("b.k.o.c", code)
                putBoolean("b.k.e.a.r.o", isStandalone)
                putString("b.k.o.i.m", screenTitle)
            }

        /**
         * Instantiates a new OptionDetailsFragment with the provided navigation data.
         */
        fun newInstance(navigationViewId: String, navigationData: Bundle, subTitle: Serializable?): OptionDetailsFragment {
            // onViewCreated expects the bundle given here to carry the keys written by
            // createArguments; without the code key it shows only the error view.
            val fragment = OptionDetailsFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, subTitle)
            return fragment
        }
    }
}
