/*
 * Shows the guest activation identification screen as a Compose view hosted in a fragment, with
 * toolbar icons and bottom bar hidden. When the view is created, the order reference, name and
 * login are read from the navigation data; the first two go to ActivationLoginScreen as tags. The
 * login is kept for the success path. A success event navigates to the guest timeline with the
 * event's references, and a suggestion event opens its URL. Opening the page content records a
 * page-view statistic.
 */
package com.welvelia.android.autodiag.views.compose.login.order

import accounts.BundleUtils
import activation3.ActivationLoginEvent
import app.catalog.ActivationParams
import analytics.PageEvent
import app.resources.ResourceIds
import app.theme2.SelfcareTheme
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.BundleCompat
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.BaseSelfcareFragment
import org.slf4j.LoggerFactory
import java.io.Serializable

class ActivationRestreintLoginFragment : BaseSelfcareFragment() {

    override fun getTitle(): String =
        navigator.getString(ResourceIds.activationLoginTitle)

    override fun getScreenPath(): String = "/activation/guest/identification"

    /**
     * Both flags are false, so the host shows neither toolbar icons nor the bottom bar for this
     * screen.
     */
    override fun getInitialData(): Bundle {
        return BundleUtils.Builder()
            .putBoolean("b_toolbar_icons_show", false)
            .putBoolean("b_bottom_bar_show", false)
            .bundle
    }

    override fun loadContent() {
        serviceLocator.statisticsTracker.track(PageEvent("Accueil", "ActivationGuestIdentification"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by the superclass is discarded; this method returns the ComposeView
        // built below.
        super.onCreateView(inflater, container, savedInstanceState)
        // Each value is null when navigationData is null, the key is absent, or the stored value
        // is not a String.
        val refCmd: String? = navigationData?.let { BundleCompat.getSerializable(it, "refCmd", String::class.java) }
        val nom: String? = navigationData?.let { BundleCompat.getSerializable(it, "nom", String::class.java) }
        val login: String? = navigationData?.let { BundleCompat.getSerializable(it, "login", String::class.java) }
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment view's lifecycle is destroyed, not
            // when the view is detached from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SelfcareTheme {
                    ActivationLoginScreen(
                        orderNumberTitleTag = refCmd,
                        loginTitleTag = nom,
                        onConnectAccountClicked = { navigator.openDrawer() },
                        onEvent = { event ->
                            when(event) {
                                is ActivationLoginEvent.Success -> {
                                    navigator.navigateToView("/activation/guest/timeline", Bundle().apply {
                                        // The client and order references come from the success
                                        // event, not from navigation data; the second and fourth
                                        // arguments are empty strings.
                                        putSerializable("BUNDLE_KEY_PARAM", ActivationParams(
                                            event.refClient,
                                            "",
                                            event.refCmd,
                                            ""
                                        ))
                                        // The login key is added only when a login was passed in,
                                        // so the timeline sees no key rather than a null value.
                                        login?.let { putString("BUNDLE_KEY_LOGIN", it) }
                                    })
                                }

                                is ActivationLoginEvent.Suggestion -> {
                                    openLink(event.url)
                                }
                            }
                        },
                        modifier = Modifier.verticalScroll(rememberScrollState())
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Inside the companion, javaClass is the companion's class, so enclosingClass names the
         * logger after the fragment.
         */
        private val LOGGER = LoggerFactory.getLogger(javaClass.enclosingClass)

        @JvmStatic
        fun newInstance(
            path: String?,
            data: Bundle?,
            login: Serializable?
        ): ActivationRestreintLoginFragment {
            val fragment = ActivationRestreintLoginFragment()
            BaseFragment.applyArguments(fragment, path, data, login)
            return fragment
        }

        // Activation link, or null when the order reference or the name is missing
        internal fun buildActivationUrl(refCmd: String?, nom: String?, login: String?): String? {
            // For example, refCmd "A1", nom "X" and a null login give
            // "/activation?refCmd=A1&nom=X", and a login "L" appends "&login=L". The values are
            // inserted into the string as they are.
            if (refCmd == null || nom == null) return null
            return when {
                login != null -> "/activation?refCmd=$refCmd&nom=$nom&login=$login"
                else -> "/activation?refCmd=$refCmd&nom=$nom"
            }
        }
    }
}
