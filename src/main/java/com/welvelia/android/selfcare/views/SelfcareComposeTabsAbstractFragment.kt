/*
 * Hosts a tabbed Compose screen whose pages are driven by a navigator view model and a state pair
 * supplied by subclasses. During onCreate, any part of the navigation key beyond the screen path
 * picks the starting page. Between onResume and onPause the navigator's onScreenChanged callback
 * records analytics and schedules a refresh, and it is cleared again on pause. Back presses go to
 * the home screen for the selected line unless the navigation data sets the navbar flag.
 */
package com.welvelia.android.selfcare.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.loading.SelfcareComposeAbstractFragment
import app.account.UpdatableData
import app.navigation3.ViewModelFactory
import app.navigation3.ScreenViewModel
import accounts.PagerUrls
import analytics.SimpleEvent
import analytics.PageEvent
import org.slf4j.Logger
import org.slf4j.LoggerFactory

abstract class SelfcareComposeTabsAbstractFragment<T : ViewModelFactory> : SelfcareComposeAbstractFragment<UpdatableData>() {

	protected abstract fun getNavigator(): ScreenViewModel
	abstract fun findPageIndex(key: String?): Int
	protected abstract fun getState(): Pair<Int, T>
	abstract fun getViewModel(): ScreenViewModel

	override fun loadContent() {}

	// Removes the main key from a navigation key; null when nothing is left
	private fun stripMainKey(key: String?) : String? {
		if(key == null)
			return null
		val mainKey = getScreenPath()
		// Every occurrence of the screen path is removed, so with path "/home" a key "/home/bills"
		// gives "/bills", while "/home" alone gives "" and so null.
		val stripped = key.replace(mainKey, "")
		return if(stripped.isNotEmpty()) stripped else null
	}

	override fun trackScreenView() {
		// The first character of the route is dropped, so a route "/bills" is sent as "bills".
		serviceLocator.statisticsTracker.track(SimpleEvent("view", getState().second.route.substring(1), null))
		serviceLocator.statisticsTracker.track(PageEvent("Accueil", getState().second.navName))
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val key = stripMainKey(this.navigationKey)
		if (key != null) {
			val pageIndex = findPageIndex(key)
			// A negative index means no page matched, so the navigator keeps its current page.
			if (pageIndex >= 0) {
				// A failure while setting the index is swallowed, so creation finishes on the
				// navigator's existing page.
				try {
					getNavigator().currentIndex = pageIndex
				} catch (ignored: Exception) {
				}
			}
		}
	}

	override fun onPause() {
		super.onPause()
		// Clearing the callback stops page changes from being tracked or refreshed while the
		// screen is paused; onResume sets it again.
		getNavigator().onScreenChanged = null
	}

	override fun isRefreshEnabled(): Boolean = checkReady()

	protected open fun checkReady(): Boolean {
		return getState().second.isRefreshable()
	}

	override fun consumesBackPress(): Boolean {
		val navigationData = navigationData
		// When this flag is true the press is not consumed and is left to other handlers.
		if (navigationData != null && navigationData.getBoolean("bundle.key.back.press.navbar")) {
			return false
		}
		navigator?.navigateToHome(PagerUrls.buildHomeLoginControllerViewId(serviceLocator.lineSelectionController.selectedLineCopy.login), null)
		return true
	}

	override fun onResume() {
		super.onResume()
		getNavigator().onScreenChanged = {
			trackScreenView()
			scheduleRefresh()
		}
	}

	override fun getScreenKey(): String = getState().second.getScreenKey()

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): ComposeView = super.onCreateView(inflater, container, savedInstanceState)

	companion object {
		private val logger: Logger = LoggerFactory.getLogger(SelfcareComposeTabsAbstractFragment::class.java)
	}

}
