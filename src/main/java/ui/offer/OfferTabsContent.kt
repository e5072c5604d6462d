package ui.offer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import app.loading.LoadState
import app.navigation2.LocalNavigator
import app.navigation2.TrackingListener
import app.ui.components.SelfcareLoadingForFragment
import selfcare.home.SelfcareTabScreen
import selfcare.home.TabScreen

/**
 * The offer screen's tabs: a loader until the tabs are built, then the tab pager. It opens on the
 * tab whose stat key ends the selected route (the first tab otherwise); links raised inside the
 * tabs go to listener.
 */
@Composable
fun OfferTabsContent(
    uiState: State<UiState>,
    listener: TrackingListener,
    selectedTabId: String,
) {
    val state = uiState.value
    if (state.dataState == LoadState.LOADING) {
        SelfcareLoadingForFragment()
        return
    }
    val tabs = state.tabs.filterIsInstance<SelfcareTabScreen>()
    val initialPage = tabs.indexOfFirst { tab ->
        tab.viewStatKey?.let { key -> key.isNotEmpty() && selectedTabId.trimEnd('/').endsWith(key.trimStart('/')) } == true
    }.coerceAtLeast(0)
    CompositionLocalProvider(LocalNavigator provides listener) {
        TabScreen(tabs = tabs, initialPage = initialPage)
    }
}
