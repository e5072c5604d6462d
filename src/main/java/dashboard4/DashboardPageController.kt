/*
 * Coordinates what the dashboard shows when the selected page changes. It maps a page to the
 * signed-in account's line and a child session, selects that session, updates the activity
 * subtitle, may show session messages, and replays a stored deep link. It then tells the current
 * activity whether to show the bottom bar and toolbar icons. hasSelection and the pending-reload
 * fields keep state between calls, so setPendingPageId must run before the updateDashboard call
 * that is meant to open the stored link.
 */
package dashboard4

import accounts.BundleUtils
import accounts.ProductTypes
import android.os.Bundle
import app.resources.SelfcareApplication
import com.welvelia.android.selfcare.data.controller.SessionUserController
import dashboard.connected.DashboardPageData
import dashboard.connected.PageType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.quad.Quadruple
import app.account.Session
import app.telecom.Line
import app.telecom.UserCogere
import app.telecom.toKey

class DashboardPageController(
    private val application: SelfcareApplication,
    private val sessionUserController: SessionUserController
) {
    /**
     * True only after the latest updateSelectedPage call got a landline line; updateDashboard
     * reads it to decide whether to keep a subtitle.
     */
    private var hasSelection = false

    private var hasPendingReload = false
    /**
     * Null matches any page's line in updateDashboard.
     */
    private var pendingPageId: String? = null

    /**
     * Shows a subtitle only for a non-null line whose number passes ProductTypes.isLandlineNumber
     * and clears it otherwise. joinText is forwarded only in the shown case.
     */
    fun updateSelectedPage(line: Line?, joinText: Boolean = false) {
        val clean = line != null && ProductTypes.isLandlineNumber(line.number)

        if (clean) {
            application.currentActivity?.updateSubtitle(line, joinText)
            hasSelection = true
        } else {
            application.currentActivity?.updateSubtitle(null)
            hasSelection = false
        }
    }

    /**
     * Picks the account's first line whose key equals the page's ligneIdentifier and derives a
     * child of the selected root session from that line's number. It then asks the controller for
     * the state of all three. If the account is not a UserCogere or no line matches, the line,
     * child and state come back null.
     */
    fun resolvePageData(pageData: DashboardPageData): Quadruple<UserCogere?, Line?, app.account.Line?, Session?> {
        val account = sessionUserController.currentAccount as? UserCogere
        val session: app.account.Line = sessionUserController.selectedLineCopy.root
        val line = account?.lignes?.firstOrNull { it.toKey() == pageData.ligneIdentifier }
        val username = session.login
        val selectedSession = line?.let { session.createChild(it.number) }

        val res = if (account != null && line != null && selectedSession != null) {
            sessionUserController.getOrCreateState(account, line, selectedSession)
        } else null

        return Quadruple(account, line, selectedSession, res)
    }

    fun setPendingPageId(pageId: String?) {
        hasPendingReload = true
        pendingPageId = pageId
    }

    fun clearPendingReload() {
        hasPendingReload = false
        pendingPageId = null
    }


    /**
     * If neither somethingWasDone nor animated is set, this only clears the subtitle and goes on
     * to the bar update. Otherwise a null page returns at once, so no bar bundle is sent.
     */
    fun updateDashboard(
        page: DashboardPageData?,
        pageList: List<DashboardPageData>,
        somethingWasDone: Boolean,
        animated: Boolean,
        scope: CoroutineScope
    ) {
        // Starts true when something was done; otherwise any page in pageList with needToolBar
        // turns it on.
        var toolBarIconsVisible = somethingWasDone
        if (!somethingWasDone && !animated) {
            updateSelectedPage(null)
        } else {
            if (page == null)
                return

            val (_, line, _, resolvedSession) = resolvePageData(page)

            if (resolvedSession != null && line != null) {
                application.controller.sessionStore.select(resolvedSession)

                if (somethingWasDone) {
                    // Keeps a subtitle only if the previous selection was a landline, and
                    // updateSelectedPage then checks the new line itself.
                    updateSelectedPage(if (hasSelection) line else null)

                    if (page.pageType == PageType.Active || page.pageType == PageType.Activation) {
                        application.currentActivity?.let { currentActivity ->
                            scope.launch(Dispatchers.Main) {
                                // Waits half a second on the main dispatcher before showing
                                // messages for Active or Activation pages.
                                delay(500)
                                currentActivity
                                    .showSessionMessages(resolvedSession)
                            }
                        }
                    }
                }

                // A stored link is replayed only when a reload is pending, the activity still
                // holds a pendingUri, and pendingPageId is null or equals this line's number.
                val locationPage = hasPendingReload && (
                        application.currentActivity?.pendingUri != null &&
                                (pendingPageId == line.number || pendingPageId == null)
                        )
                if (locationPage) {
                    // Cleared first so a later call cannot replay the same link.
                    clearPendingReload()

                    val step = application.currentActivity

                    if (step != null) {
                        // The query is copied and the activity's fields are cleared before the
                        // delayed work, which then uses this local copy.
                        val keep = step.pendingQuery
                        step.pendingUri = null
                        step.pendingQuery = null
                        if (keep != null) {
                            // A fresh main-thread scope is used instead of the passed scope, so
                            // cancelling that scope does not stop this work. A loading indicator
                            // covers the one-second wait.
                            CoroutineScope(Dispatchers.Main).launch {
                                step.showLoading(true)
                                delay(1000)
                                // The bundle is read after the delay and falls back to an empty
                                // one.
                                val bw = step.pendingBundle ?: Bundle()
                                step.pendingBundle = null

                                if (step.isInternalDeepLink(keep))
                                    step.openInternalDeepLink(keep, bw)
                                else
                                    step.openExternalDeepLink(keep, bw)
                                step.showLoading(false)
                            }
                        }
                    }
                }
            }
        }
        if (!toolBarIconsVisible) {
            pageList.forEach {
                if (it.needToolBar)
                    toolBarIconsVisible = true
            }
        }
        // This is null when page is null, and that null is stored in the bundle unchanged.
        val showContent = page?.showsContent()

        application.currentActivity?.launchWhenStarted(
            BundleUtils.Builder()
                .putSerializable(
                    "b_bottom_bar_show",
                    showContent
                )
                .putBoolean(
                    "b_bottom_bar_animate",
                    animated
                )
                .putBoolean("b_toolbar_icons_show", toolBarIconsVisible).bundle
        )
    }

    companion object {
        private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(DashboardPageController::class.java)
    }
}
