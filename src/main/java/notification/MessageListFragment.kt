/*
 * Shows the user's notifications from a cached messaging controller, for the one line named by the
 * controller's filter or for every usable line of the current user, and lets the user open, mark
 * read or swipe away each message. onCreate takes the cache and onViewCreated reads the filter,
 * sets up the list and swipe helper, then starts loadNotifications. That collects a Resource flow
 * on the IO dispatcher and hands each emission to handleNotification on the main thread, which
 * switches loading and error states and calls renderNotifications. Taps go through onMessageClick,
 * which may change the current line and then passes the view to onLinkClick to route the link. A
 * swiped row is only removed provisionally; the cache deletion happens when its snackbar is
 * dismissed without the cancel action.
 */
package notification

import accounts.BundleUtils
import accounts.PagerUrls
import accounts.ProductTypes
import analytics.ExitLinkEvent
import analytics.PageEvent
import analytics.SimpleEvent
import analytics.ViewEvent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import brand.Brand
import com.google.android.material.snackbar.Snackbar
import com.welvelia.android.autodiag.data.model.BrandEnum
import com.welvelia.android.selfcare.data.controller.MessageClientManager
import com.welvelia.android.selfcare.data.controller.MessagerieController
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.ModalFragment
import app.config2.UiConstants
import app.brirenex.AppLauncher
import app.brirenex.IntentLauncher
import notification.NotificationEntry
import notification.NotificationGroup
import notification.NotificationList
import java.io.Serializable
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.account.UpdatableData
import app.navigation2.Resource
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import resources.ColorIds
import app.resources.DrawableIds2
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ViewIds
import app.telecom.Line
import app.telecom.UserCogere
import app.widget.SnackbarWrapper

class MessageListFragment : ModalFragment() {
    /**
     * Set in onCreate and used for every load, read and delete; it is null before that, so each
     * use goes through a null-safe call.
     */
    private var controller: MessagerieController.MessagerieCache? = null
    private var recyclerView: RecyclerView? = null
    private var contentView: View? = null
    private var emptyView: View? = null
    /**
     * Taken from the controller's filter in onViewCreated; when non-null only that line's group is
     * shown, otherwise every usable line of the current user is.
     */
    private var lineId: String? = null
    /**
     * Replaced by a new instance on every render, so swipe callbacks act on whichever adapter is
     * current when they run.
     */
    private var adapter: DeviceListAdapter? = null
    /**
     * Holds the running flow collection so a new load or the view's destruction can cancel it,
     * keeping at most one collection alive.
     */
    private var loadJob: Job? = null
    /**
     * Created once so every adapter built in renderNotifications gets the same listener; the link
     * listener is also called directly from onMessageClick.
     */
    private val messageClickListener = View.OnClickListener { view -> onMessageClick(view) }
    private val linkClickListener = View.OnClickListener { view -> onLinkClick(view) }

    /**
     * Routes a link stored as the view's plain tag, with an optional tracking label under
     * linkTrackingTag; the branches are checked in order (http, the two browser prefixes, home,
     * tab, login, any other absolute path) and a blank link does nothing.
     */
    private fun onLinkClick(view: View) {
        val link = view.tag as? String
        val event = view.getTag(ViewIds.linkTrackingTag) as? String
        if (link.isNullOrEmpty()) {
            return
        }
        val uri = Uri.parse(link)
        val path = uri.path
        val scheme = uri.scheme
        val authority = uri.authority
        // Starts as the alias mapping of the path, or of an empty string when there is no path;
        // the tab check below uses this mapped value while the home and login checks use the raw
        // path.
        var navigationRoute = navigator.mapAliasRoute(path.orEmpty())
        // Any link beginning with "http", https included, is opened externally as it stands
        // without looking at its path.
        if (link.startsWith("http")) {
            IntentLauncher.openUrlTracked(app, link, SimpleEvent("user_action", "open_url", link))
            if (event != null) {
                serviceLocator.statisticsTracker.track(ExitLinkEvent(view, event))
            }
        } else if (path != null && path.startsWith("/openbrowser/")) {
            // The target URL follows the prefix, with "http/" or "https/" standing for the scheme
            navigationRoute = "$scheme://$authority/openbrowser/"
            // The prefix is rebuilt from the parsed scheme and authority, and its length is used
            // to cut the link, so this relies on the link text starting with exactly that prefix.
            val s = link.substring(navigationRoute.length)
            val url = s.replace("http/", "http://").replace("https/", "https://")
            IntentLauncher.openUrlTracked(app, url, SimpleEvent("user_action", "open_url", url))
            if (event != null) {
                serviceLocator.statisticsTracker.track(ExitLinkEvent(view, event))
            }
        } else if (path != null && path.startsWith("/_openbrowser/")) {
            // The target URL follows the prefix, URL-encoded
            navigationRoute = "$scheme://$authority/_openbrowser/"
            try {
                // If cutting, decoding or opening throws, nothing is opened, yet the exit tracking
                // below still runs.
                val encodedUrl = link.substring(navigationRoute.length)
                val url = URLDecoder.decode(encodedUrl, "UTF-8")
                IntentLauncher.openUrlTracked(app, url, SimpleEvent("user_action", "open_url", url))
            } catch (e: Exception) {
            }
            if (event != null) {
                serviceLocator.statisticsTracker.track(ExitLinkEvent(view, event))
            }
        } else if (navigator.isHomeRoute(path)) {
            // The mapped route is dropped and the home route is rebuilt from the login of the
            // selected line.
            navigationRoute = PagerUrls.buildHomeLoginControllerViewId(
                app.controller.lineSelectionController.selectedLineCopy.login
            )
            navigator.navigateToHome(navigationRoute, null)
            if (event != null) {
                serviceLocator.statisticsTracker.track(ViewEvent(view, event))
            }
        } else if (navigator.isTabRoute(navigationRoute)) {
            navigator.navigateToHome(navigationRoute, null)
            if (event != null) {
                serviceLocator.statisticsTracker.track(ViewEvent(view, event))
            }
        } else if (navigator.isLoginRoute(path)) {
            // A login route only opens the drawer and sends no tracking event.
            navigator.openDrawer()
        } else if (path != null && path.startsWith("/")) {
            // The current back-stack entry is popped before the mapped route is opened; a path not
            // starting with "/" matches no branch and nothing happens.
            navigator.popBackStackSafely()
            navigator.navigateToView(navigationRoute, null)
            if (event != null) {
                serviceLocator.statisticsTracker.track(ViewEvent(view, event))
            }
        }
    }

    private fun onMessageClick(view: View) {
        // Blocks the click thread until the cache answers; with no controller or no data the tap
        // is ignored.
        val notifications = runBlocking { controller?.getData(false) } ?: return
        val eventId = view.getTag(ViewIds.notificationIdTag) as? String
        val lineId = view.getTag(ViewIds.lineIdTag) as? String
        val lineNumber = view.getTag(ViewIds.lineNumberTag) as? String
        val link = view.tag as String
        // The group is looked up by the row's line id first and by its line number when that finds
        // nothing.
        var group = notifications.getGroup(lineId)
        if (group == null) {
            group = notifications.getGroup(lineNumber)
        }
        // Both a group and a notification id are required; without either the tap does nothing.
        if (group == null || eventId == null) {
            return
        }
        val entry = group.findNotification(eventId)
        if (entry != null) {
            // When the app's colour scheme and the group's brand are the two mismatched pairings,
            // a dialog is shown instead, its button labelled open or install depending on whether
            // the other app is present, and the message is neither marked read nor opened.
            val appBrand = UiConstants.colorScheme
            // Messages of the other brand are handled by that brand's own app
            if (appBrand == Brand.SFR_MON_COMPTE && BrandEnum.RED == group.brand) {
                val installed = AppLauncher.isRedMonCompteInstalled(
                    context
                )
                val resource =
                    if (installed) ResourceIds.openApp else ResourceIds.installApp
                serviceLocator.messageClient.showDialogWithTitle(
                    ResourceIds.redAccountMessage,
                    MessageClientManager.MessageType.InfoType(),
                    resource,
                    View.OnClickListener { onAccountSettingsClick() },
                    ResourceIds.cancel,
                    null
                )
                return
            } else if (appBrand == Brand.RED_ET_MOI && BrandEnum.SFR == group.brand) {
                val installed = AppLauncher.isMonCompteInstalled(
                    context
                )
                val resource =
                    if (installed) ResourceIds.openApp else ResourceIds.installApp
                serviceLocator.messageClient.showDialogWithTitle(
                    ResourceIds.sfrAccountMessage,
                    MessageClientManager.MessageType.InfoType(),
                    resource,
                    View.OnClickListener { onLineSettingsClick() },
                    ResourceIds.cancel,
                    null
                )
                return
            }
            // Only unread entries are marked; the cache call runs on IO and the list it returns is
            // rendered on the main thread, possibly after the navigation below has already
            // started.
            if (!entry.read) {
                lifecycleScope.launch(Dispatchers.IO) {
                    val e = controller?.readMessage(eventId)
                    if (e != null) {
                        withContext(Dispatchers.Main) { renderNotifications(e) }
                    }
                }
            }

            // The line state is found with the same id-then-number fallback used for the group; if
            // neither matches, no tracking or link routing happens.
            var ligne = serviceLocator.lineSelectionController.findState(lineId.orEmpty())
            if (ligne == null) {
                ligne = serviceLocator.lineSelectionController.findState(lineNumber.orEmpty())
            }
            if (ligne != null) {
                val currentNumber = serviceLocator.lineSelectionController.currentStateId
                // The current line is switched only when the tapped id is known and differs from
                // it; landline ids also refresh the subtitle, and a bundle asking for a bottom bar
                // update is launched.
                if (lineId != null && lineId != currentNumber) {
                    serviceLocator.lineSelectionController.setCurrentState(ligne)
                    if (ProductTypes.isLandlineNumber(lineId)) {
                        navigator.updateSubtitle(ligne.callbacks, false)
                    }
                    navigator.launchWhenStarted(
                        BundleUtils.Builder()
                            .putBoolean("b_bottom_bar_update", true)
                            .bundle
                    )
                }
                serviceLocator.statisticsTracker.track(SimpleEvent("user_action", "messagerie", link))
                // Reuses the link routing with this same view, whose plain tag holds the link.
                linkClickListener.onClick(view)
            }
        }
    }

    /**
     * Both dialog actions launch the app the same way, with null arguments.
     */
    private fun onAccountSettingsClick() {
        AppLauncher.launchApp(navigator, null, null)
    }

    private fun onLineSettingsClick() {
        AppLauncher.launchApp(navigator, null, null)
    }

    /**
     * The observer is registered while the fragment is resumed and removed again in onPause, so
     * the two must stay paired.
     */
    override fun onResume() {
        super.onResume()
        registerObserver()
    }

    override fun onPause() {
        super.onPause()
        unregisterObserver()
    }

    /**
     * Captures the adapter item and the row's notification id at swipe time, so the undo and the
     * delete still know them after the row has left the list.
     */
    private fun onItemSwiped(holder: RecyclerView.ViewHolder, direction: Int, position: Int) {
        val item = adapter?.getItem(position)
        val swipedId = holder.itemView.getTag(ViewIds.notificationIdTag) as? String
        recyclerView?.let {
            SnackbarWrapper.make(
                it,
                ResourceIds.messageDeleted, Snackbar.LENGTH_LONG
            )?.apply {
                val snackbarView = this.snackbar.view
                val textView = snackbarView.findViewById<TextView>(ViewIds.snackbarText)
                textView?.setTextColor(navigator.getColor(ColorIds.snackbarText))
                this.setAction(
                    ResourceIds.cancel,
                    View.OnClickListener { v: View -> onSnackbarAction(v) })
                this.snackbar.addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(snackbar: Snackbar, event: Int) {
                        // The action event means the user tapped cancel, so the item is put back
                        // at the position it was swiped from.
                        if (event == Snackbar.Callback.DISMISS_EVENT_ACTION) {
                            adapter?.insertItem(item, position)
                            // Recomputed because restoring an item into an empty list has to hide
                            // the empty view again.
                            setEmptyVisible(adapter?.itemCount == 0)
                        } else {
                            lifecycleScope.launch(Dispatchers.IO) {
                                // The notification id was read from the swiped row's view tag at
                                // swipe time, and it must be a String.
                                val tag = swipedId as String
                                controller?.deleteMessage(tag)
                            }
                        }
                    }

                    override fun onShown(snackbar: Snackbar) {
                        // The row leaves the adapter only once the snackbar is on screen; if the
                        // list was re-rendered meanwhile, this index refers to the new adapter.
                        adapter?.removeItem(position)
                        // A missing adapter is treated the same as an empty list.
                        setEmptyVisible(null == adapter || adapter?.itemCount == 0)
                    }
                })
                show()
            }
        }
    }

    /**
     * Left empty because the undo is handled in onDismissed through the action dismiss event.
     */
    private fun onSnackbarAction(view: View) {
    }

    /**
     * Only records the page view; the list itself is loaded from onViewCreated.
     */
    override fun loadContent() {
        serviceLocator.statisticsTracker.track(PageEvent("Accueil", "Messagerie"))
    }

    /**
     * Called both from the flow handler and from the read-message coroutine, both on the main
     * thread; the lock keeps one render at a time per fragment.
     */
    @Synchronized
    private fun renderNotifications(response: NotificationList?) {
        // With no current user, the all-lines branch adds nothing and the filtered branch shows
        // entries with a null pseudo.
        val ub = serviceLocator.lineSelectionController.currentUser as UserCogere?
        if (response != null) {
            contentView?.visibility = View.VISIBLE
            titleView?.visibility = View.GONE
            val notifications: MutableList<NotificationUiModel> = ArrayList()
            // In filtered mode lineId serves both as the group key and to look up the line whose
            // pseudo labels each entry.
            if (lineId != null) {
                val notificationGroup = response.getGroup(lineId)
                if (notificationGroup != null) {
                    val line = ub?.findLigneParNumero(lineId.orEmpty())
                    val pseudo = line?.pseudo
                    for (e in notificationGroup.entries) {
                        notifications.add(toNotificationItem(pseudo, e))
                    }
                }
            } else {
                // Lines that are not usable are skipped entirely; groups are keyed by line number
                // here.
                for (line in ub?.lignes.orEmpty()) {
                    if (line.isUsable) {
                        val notificationGroup = response.getGroup(line.number)
                        if (notificationGroup != null) {
                            for (e in notificationGroup.entries) {
                                notifications.add(toLineNotificationItem(line, e))
                            }
                        }
                    }
                }
            }
            // Drops entries that have neither a line number nor a command id, and entries flagged
            // deleted; for example an entry with lineNumber "" and a null idCommand is removed
            // even when it is not deleted.
            val itN: MutableIterator<NotificationUiModel> = notifications.iterator()
            while (itN.hasNext()) {
                val notification = itN.next()
                if (TextUtils.isEmpty(notification.lineNumber) && TextUtils.isEmpty(notification.idCommand)) {
                    itN.remove()
                } else if (notification.deleted) {
                    itN.remove()
                }
            }
            // The empty state is set before sorting, and an adapter is still built and attached
            // for an empty list.
            setEmptyVisible(notifications.isEmpty())
            NotificationGroup.sort(notifications)
            // A fresh adapter each render means positions held by a pending swipe refer to the
            // previous list.
            adapter = DeviceListAdapter(context, notifications, messageClickListener)
            recyclerView?.adapter = adapter
        } else {
            showFetchError()
        }
    }

    /**
     * Hides the content and reuses the title view for the load error text.
     */
    private fun showFetchError() {
        contentView?.visibility = View.GONE
        titleView?.visibility = View.VISIBLE
        titleView?.setText(ResourceIds.messagesLoadError)
    }

    /**
     * Same layout switch as showFetchError, with the network error text.
     */
    private fun showNetworkError() {
        contentView?.visibility = View.GONE
        titleView?.visibility = View.VISIBLE
        titleView?.setText(ResourceIds.networkError)
    }

    /**
     * The empty view's icon and texts are set again each time it is shown; hiding it shows the
     * list.
     */
    private fun setEmptyVisible(visible: Boolean) {
        if (visible) {
            emptyView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
            val iconView = emptyView?.findViewById<ImageView>(ViewIds.emptyIcon)
            iconView?.setImageResource(DrawableIds2.emptyMessages)
            val titleView = emptyView?.findViewById<TextView>(ViewIds.emptyTitle)
            titleView?.setText(ResourceIds.noMessagesTitle)
            val subtitleView = emptyView?.findViewById<TextView>(ViewIds.emptySubtitle)
            subtitleView?.setText(ResourceIds.noMessagesText)
        } else {
            emptyView?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
        }
    }

    private suspend fun collectValue(value: Resource<NotificationList>) {
        // Collection runs on IO, so each emission moves to the main thread before touching views.
        withContext(Dispatchers.Main) { handleNotification(value) }
    }

    private suspend fun handleNotification(value: Resource<NotificationList>) {
        // An error shows the network message only when nothing has been shown yet, so earlier data
        // stays on screen after a failed refresh.
        if (value.error != null) {
            if (currentItem == null) {
                setLoadingVisible(false)
                showNetworkError()
            }
            return
        }
        // A Resource with neither error nor data is treated as still loading.
        if (value.data == null) {
            setLoadingVisible(true)
            return
        }
        // The list is rebuilt only when updateCurrentItem returns true for the new data.
        if (updateCurrentItem(value.data as UpdatableData)) {
            renderNotifications(value.data as NotificationList)
        }
        // The reset runs on IO for every emission that carries data, rendered or not, and the
        // badge is cleared only when it returns true.
        val allSeen = withContext(Dispatchers.IO) { controller?.resetMessages() == true }
        if (allSeen) {
            navigator.setBadgeValue(0, true)
        }
        setLoadingVisible(false)
    }

    fun loadNotifications(isInitial: Boolean) {
        // Cancels any earlier collection before starting one, so two flows never render at once.
        loadJob?.cancel()
        loadJob =
            lifecycleScope.launch(Dispatchers.IO) {
                val cache = controller
                if (cache != null) {
                    // The flag is passed straight to the cache; a null flow means nothing is
                    // collected and the loading state is left as it was.
                    val resultFlow = cache.createResultFlow(isInitial)
                    resultFlow?.collect(object : FlowCollector<Resource<NotificationList>> {
                        override suspend fun emit(value: Resource<NotificationList>) {
                            return collectValue(value)
                        }
                    })
                }
            }
    }

    fun onDataFetched(tag: Int, vararg aFetchParamList: String) {
        // Only tag 100 triggers a reload, and it is always an initial one; the extra arguments are
        // ignored.
        if (tag == 100) {
            loadNotifications(true)
        }
    }

    override fun getTitle(): String {
        return navigator.getString(ResourceIds.messagesTitle)
    }

    override fun onCreate(savedInstances: Bundle?) {
        super.onCreate(savedInstances)
        // Set here, before onViewCreated, because the view setup reads the filter from it and
        // starts loading.
        controller = serviceLocator.messagerieController.messagerieCache
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return createModalLayout(layoutInflater, viewGroup, bundle, LayoutIds3.fragmentMessages)
    }

    override fun getScreenPath(): String {
        return "/messagerie"
    }

    override fun getInitialData(): Bundle {
        return BundleUtils.Builder(this)
            .putSerializable("b_nav_univers", "Messagerie")
            .putBoolean("b_modal", isModalMode)
            .putBoolean("b_toolbar_line_selector_show", true)
            .bundle
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The filter must be read before loadNotifications below, as renderNotifications decides
        // between one line and all lines from it.
        lineId = controller?.getFilter()
        contentView = view.findViewById(ViewIds.content)
        loadingView = view.findViewById(ViewIds.loading)
        titleView = view.findViewById(ViewIds.errorMessage)
        emptyView = view.findViewById(ViewIds.emptyState)
        recyclerView = view.findViewById(ViewIds.messageList)
        val layoutManager =
            LinearLayoutManager(requireContext(), OrientationHelper.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        val itemDecoration =
            DividerItemDecoration(requireContext(), OrientationHelper.VERTICAL)
        val drawable: Drawable? =
            AppCompatResources.getDrawable(requireContext(), DrawableIds2.listDivider)
        drawable?.let {
            itemDecoration.setDrawable(it)
        }
        recyclerView?.addItemDecoration(itemDecoration)
        // No drag directions and a left swipe only; each swipe is passed on with the holder's
        // position.
        val simpleCallback =
            SwipeTouchCallback(
                0,
                ItemTouchHelper.LEFT
            ) { holder: RecyclerView.ViewHolder, direction: Int, position: Int ->
                onItemSwiped(
                    holder,
                    direction,
                    position
                )
            }
        ItemTouchHelper(simpleCallback).attachToRecyclerView(recyclerView)
        // Runs last, after the list, layout manager and swipe helper are in place.
        loadNotifications(true)
    }

    override fun onDestroyView() {
        // Cancelling here stops emissions from reaching views that are being destroyed.
        loadJob?.cancel()
        super.onDestroyView()
    }

    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(MessageListFragment::class.java)
        /**
         * Builds the fragment and applies its tag, data and callbacks through the shared base
         * helper.
         */
        fun newInstance(tag: String?, data: Bundle?, callbacks: Serializable?): MessageListFragment {
            val fragment = MessageListFragment()
            BaseFragment.applyArguments(fragment, tag, data, callbacks)
            return fragment
        }

        /**
         * Copies the entry's fields into a display model, labelling it with the given line name.
         */
        private fun toNotificationItem(
            lineName: String?,
            d: NotificationEntry
        ): NotificationUiModel {
            return NotificationUiModel(
                d.id,
                d.timestamp,
                d.lineNumber,
                d.orderId,
                lineName,
                d.event,
                d.read,
                d.brand,
                d.deleted
            )
        }

        /**
         * Same copy as toNotificationItem, labelled with the pseudo of the given line.
         */
        private fun toLineNotificationItem(
            line: Line,
            d: NotificationEntry
        ): NotificationUiModel {
            return NotificationUiModel(
                d.id,
                d.timestamp,
                d.lineNumber,
                d.orderId,
                line.pseudo,
                d.event,
                d.read,
                d.brand,
                d.deleted
            )
        }
    }
}
