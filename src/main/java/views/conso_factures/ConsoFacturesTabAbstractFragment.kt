/*
 * Hosts the conso/factures tabs in a Compose fragment and hands almost all of its state to a
 * ConsoFacturesViewModel scoped to the fragment. The base tabs fragment asks it for content,
 * state, title, navigator and initial bundle, and most answers come from the view model's current
 * index and screen. getState is the common source: getTitle and getInitialData both read the
 * current tab through it, so they follow whichever page the view model points at.
 */
package views.conso_factures

import accounts.BundleUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import app.account.Screen
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import app.navigation3.ScreenViewModel
import com.welvelia.android.selfcare.views.SelfcareComposeTabsAbstractFragment

abstract class ConsoFacturesTabAbstractFragment : SelfcareComposeTabsAbstractFragment<ConsoFacturesTab>() {
    /**
     * The viewModels delegate is lazy, so the view model is obtained on the first call to
     * getViewModel and reused after that.
     */
    private val viewModelLazy = viewModels<ConsoFacturesViewModel>()

    override fun getViewModel(): ConsoFacturesViewModel {
        return viewModelLazy.value
    }

    @Composable
    override fun Content() {
        ConsoFacturesScreen(getViewModel())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getState(): Pair<Int, ConsoFacturesTab> {
        return Pair(
            getViewModel().currentIndex,
            getViewModel().currentScreen as ConsoFacturesTab,
        )
    }

    override fun getNavigator(): ScreenViewModel {
        return getViewModel()
    }

    override fun getMenu(): Screen {
        return Screen.LIGNE_CONSO_FACTURES
    }

    /**
     * No tab overrides createTitle, so every tab gives the same shared title resource.
     */
    override fun getTitle(): String {
        return getState().second.createTitle(tracker).resolve(requireContext())
    }

    /**
     * A null key or an unknown route falls back to page 0. For example, "/factures" resolves to 1
     * and "/conso" to 0.
     */
    override fun findPageIndex(viewKey: String?): Int {
        return viewKey?.let { getViewModel().getTabForRoute(it)?.first } ?: 0
    }

    override fun getScreenPath(): String {
        return "/tab/conso_factures"
    }

    override fun getInitialData(): Bundle {
        return BundleUtils.Builder()
            .putBoolean("b_bottom_bar_show", true)
            .putBoolean("b_toolbar_icons_show", true)
            .putBoolean("b_toolbar_line_selector_show", true)
            .putSerializable(
                "b_nav_univers",
                when (getState().second) {
                    // These strings repeat the tabs' navName values, so both conso tabs report
                    // "SuiviConso".
                    ConsoFacturesTab.ConsoMobileTab, ConsoFacturesTab.ConsoFixeTab -> "SuiviConso"
                    ConsoFacturesTab.FacturesTab -> "Factures"
                }
            ).bundle
    }

    override fun shouldLoadData(): Boolean {
        return true
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(ConsoFacturesTabAbstractFragment::class.java)
    }
}
