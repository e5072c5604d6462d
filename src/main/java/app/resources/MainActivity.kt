package app.resources

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import android.view.animation.AnimationUtils
import app.Anims
import app.Ids
import app.Layouts
import app.listener.TutorialListener
import app.request.TaskListener
import app.util2.BiometricAuth
import com.welvelia.android.selfcare.views.FragmentRouter
import com.welvelia.android.theme.widget.SFRFloatingActionButton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import selfcare.bottombar.SelfcareBottomAppBarData
import android.text.TextUtils
import android.view.animation.Animation
import androidx.compose.ui.platform.ComposeView
import app.account.Line
import app.account.Screen
import app.account.Session
import app.selfcare.prefs.BiometryHelper
import app.activation5.StartupStage
import accounts.BundleUtils.hasKey
import accounts.BundleUtils.readBoolean
import accounts.BundleUtils.readInt
import accounts.BundleUtils.readSerializable
import accounts.BundleUtils.readString
import com.dalrera.android.services.privacy.model.PrivacySession
import com.welvelia.android.selfcare.data.controller.AccountLine
import com.welvelia.android.selfcare.data.controller.ResultController
import com.welvelia.android.theme.widget.ThemedDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import app.navigation2.FetchState
import app.navigation2.Resource
import privacy.PrivacySdk
import theme.SelfcarePrivacyTheme
import app.util2.hide
import app.util2.show

abstract class MainActivity : AppCompatActivity(), TutorialListener, privacy.ui.PrivacyActionListener, app.help.ResultCallback, app.support.IncludedOptionsUiModel.HelpNavigationHost {

    /**
     * Action à exécuter selon l'état du démarrage
     */
    private val stateUpdaterAction = FlowCollector<StartupStage> { state ->

        when (state) {

            is StartupStage.ReadyStage -> {
                onReadyStage()
            }

            is StartupStage.IdleStage -> {
                onIdleStage()
            }

        }
    }

    /**
     * Action à exécuter quand la session utilisateur est retrouvée
     */
    private val sessionCollector = FlowCollector<AccountLine?> { value ->

        val accountLine = value ?: return@FlowCollector
        // Any null link in this chain ends handling of this value, and no privacy step runs.
        val line = accountLine.line ?: return@FlowCollector
        val callbacks = line.callbacks ?: return@FlowCollector
        val lineNumber = callbacks.number ?: return@FlowCollector

        selfcareApp.repositories().errorRepository().isErrorEnabled(lineNumber)
        // The vote prompt's block, shown once an account's sign-in was renewed.
        showNpsFragment()

        val session = PrivacySession(lineNumber)
        if (PrivacySdk.getInstance().getPendingAnswers(session)) {
            selfcareApp.useCases().privacyAnswersUseCase().execute(lineNumber)
        }

        // Privacy
        delay(1000)
        // Read one second after the pending answers step; parameters and mode go to the repository
        // together in one update.
        val privacySDKParameters = PrivacySdk.getInstance().getPrivacyParameters()
        val privacySDKMode = PrivacySdk.getInstance().isPrivacyModeEnabled()
        selfcareApp.repositories().privacyStateRepository().updatePrivacyState(
            privacySDKParameters,
            privacySDKMode
        )
        showConsentPrompt(PrivacySession(lineNumber))

        // Pour avoir les question/reponses
        val sesion = PrivacySession(lineNumber)
        // Unlike the earlier check, the answers use case below runs whatever this call returns.
        PrivacySdk.getInstance().getPendingAnswers(sesion)
        selfcareApp.useCases().privacyAnswersUseCase().execute(lineNumber)

        selfcareApp.useCases().privacyUpdateUseCase().execute(lineNumber)
    }

    private val sessionsActionListCollector = FlowCollector<List<Session>> { sessions ->

        // ligne active
        val activeLine: Line? =
            selfcareApp.controller.lineSelectionController.currentState?.account

        // Sessions autres que la ligne active
        val sessionIconList = mutableListOf<Session>().apply {
            for (session in sessions) {
                // With no current session every session counts; otherwise the active account is
                // left out by id.
                if (activeLine == null || session.account.id != activeLine.id) {
                    add(session)
                }
            }
        }

        // A session without a store counts as zero unread.
        val hasAnyConsoNotification = sessionIconList.any {
            (it.store?.badge ?: 0) > 0
        }
        // affichage
        if (hasAnyConsoNotification) {
            // The badge is a flag: 0 or 1. Two other sessions with 5 unread each still show 1.
            showBadgeCounter(1)
        } else {
            showBadgeCounter(0)
        }

    }

    /**
     * Ignore toute erreur du flux amont
     */
    private val ignoreErrors: suspend FlowCollector<Resource<*>>.(Throwable) -> Unit = { }

    /**
     * Emet chaque ressource tant qu'elle n'est ni à jour ni en erreur
     */
    private val emitUntilLoaded: suspend FlowCollector<Resource<*>>.(Resource<*>) -> Boolean = { resource ->
        emit(resource)
        resource.status != FetchState.up_to_date && resource.status != FetchState.error
    }

    /**
     * Relance l'étape de démarrage
     */
    private val refreshSession: suspend CoroutineScope.() -> Unit = {
        selfcareApp.useCases().startupUseCase().execute(StartupStage.ReadyStage.instance)
    }

    /**
     * Exécute les actions en attente
     */
    private val pendingActionsLauncher: suspend CoroutineScope.() -> Unit = {
        mainPendingAction.execute(null)
        optionalPendingAction?.execute(null)
    }

    /**
     * Action à exécuter pour mettre à jour la ligne selectionnée
     */
    private fun selectionUpdater(selectedLine: Line): suspend CoroutineScope.() -> Unit = {
        val currentSelectedLineSession: Session = Session().apply { account = selectedLine }
        updateSelectedSession(currentSelectedLineSession, false)
        cacheVersion()
    }

    /**
     * Affiche le dialogue
     */
    fun showDialog(dialog: ThemedDialog): suspend CoroutineScope.() -> Unit = {
        dialog.show()
    }

    /**
     * Action pour restaurer l'etat de l'ecran depuis un bundle
     */
    private fun bottomBarState(bundle: Bundle): suspend CoroutineScope.() -> Unit = {

        var modalMenu = false
        if (hasKey(bundle, "b_modal")) {
            // Read before the other keys because the title and the line selector depend on it;
            // without the key it stays false.
            modalMenu = readBoolean(bundle, "b_modal")
        }

        if (hasKey(bundle, "b_title")) {
            val title = readString(bundle, "b_title")
            // A null or empty title, or a modal menu, keeps the current title.
            if (!TextUtils.isEmpty(title) && !modalMenu) {
                setTitle(title)
            }
        }

        if (hasKey(bundle, "b_notif_filter")) {
            val notificationsFiltering =
                readBoolean(bundle, "b_notif_filter")
            // The filter stays null, so it is cleared, unless filtering is requested and an active
            // line exists.
            var line: String? = null
            if (notificationsFiltering && selfcareApp.controller.lineSelectionController.activeLine != null) {
                line = selfcareApp.controller.lineSelectionController.currentStateItem?.number
            }
            // The same line value goes to the view model wrapper and to the local filter.
            selfcareApp.repositories().notificationsViewModel().filterLiveDataWrapper.setValue(line)
            filterNotifications(line)
        }

        if (hasKey(bundle, "b_bottom_bar_update")) {
            lockManager.lock("b_bottom_bar_update")
            selectBadBottomBarTab()
            showBottomAppBarNoCheck()
            lockManager.unlock("b_bottom_bar_update")
        }

        if (hasKey(bundle, "b_bottom_bar_show")) {
            val bottomBarShow = readBoolean(bundle, "b_bottom_bar_show")
            val bottomBarAnimate = readBoolean(bundle, "b_bottom_bar_animate")
            // The lock name carries the requested state, so "b_bottom_bar_show=true" and
            // "b_bottom_bar_show=false" are held under different names.
            val LOCK = "b_bottom_bar_show=$bottomBarShow"
            lockManager.lock(LOCK)
            showBottomBar(bottomBarShow, bottomBarAnimate)
            lockManager.unlock(LOCK)
        }

        if (hasKey(bundle, "b_floating_action_button_show")) {
            val floatingActionButtonShow =
                readBoolean(bundle, "b_floating_action_button_show")
            showFloatingActionButton(floatingActionButtonShow)
        }

        if (hasKey(bundle, "b_toolbar_icons_show")) {
            val toolbarIconsShow =
                readBoolean(bundle, "b_toolbar_icons_show")
            handleToolbarIcons(toolbarIconsShow)
        }

        if (hasKey(bundle, "b_toolbar_line_selector_show")) {
            val bravaTixShow =
                readBoolean(bundle, "b_toolbar_line_selector_show")
            // In modal mode the line selector request is ignored.
            if (!modalMenu) {
                showBravaTix(bravaTixShow)
            }
        }

        if (hasKey(bundle, "b_toolbar_line_show")) {
            val lineToolbarElementsShow =
                readBoolean(bundle, "b_toolbar_line_show")
            // When false, null is passed instead of the active line.
            displayLineLogo(
                if (lineToolbarElementsShow
                ) selfcareApp.controller.lineSelectionController.activeLine else null
            )
        }

        // Valeur lue mais non utilisée
        if (hasKey(bundle, "b_nav_univers")) {
            readString(bundle, "b_nav_univers")
        }

        if (hasKey(bundle, "b_menu")) {
            // A stored value that is not a Screen makes this cast throw; a screen with no menu selects nothing.
            val target = readSerializable(bundle, "b_menu") as Screen?
            gotoTarget(target)
        }

        // Valeur lue mais non utilisée
        if (hasKey(bundle, "b_background")) {
            readInt(bundle, "b_background")
        }

    }

    /**
     * Listener de progression
     */
    private inner class ProgressListener(
        private val mainActivity: MainActivity
    ) : ResultController.ResultCallback {
        override fun onResult(progressValue: Int) {
            // Each progress value is passed on unchanged.
            mainActivity.updateProgress(progressValue)
        }
    }

    /**
     * Listener d'animation
     */
    private inner class AnimationVisibilityListener(
        private val isMakeVisible: Boolean,
        private val animatedLayout: ComposeView,
        private val mainActivity: MainActivity,
        private val mutex: Semaphore
    ) : Animation.AnimationListener {

        /**
         * When hiding, the views and bar flag drop at the start of the animation; when showing,
         * they appear only at its end.
         */
        override fun onAnimationStart(animation: Animation) {
            if (!isMakeVisible) {
                animatedLayout.hide()
                mainActivity.overlayComposeView()?.hide()
                mainActivity.bottomAppBarData()
                    .update { ab -> ab.copy(display = false) }
            }
        }

        override fun onAnimationRepeat(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
            if (isMakeVisible) {
                animatedLayout.show()

                mainActivity.overlayComposeView()?.show()

                mainActivity.bottomAppBarData()
                    .update { ab -> ab.copy(display = true) }
            }
            // The permit is returned only when an animation ends, in both directions, so whoever
            // acquired it waits for the full animation; an animation that never ends keeps it
            // held.
            mutex.release()
        }
    }

    // Views of the product's layout: the subclass looks each one up once and keeps it here.
    protected var composeSheet: ComposeView? = null
    protected var composeOverlay: ComposeView? = null
    protected var composeBanner: ComposeView? = null
    protected var composeHeader: ComposeView? = null
    protected var composeFooter: ComposeView? = null
    protected var composeTop: ComposeView? = null
    var drawerLayout: DrawerLayout? = null
        protected set
    protected var fabChat: SFRFloatingActionButton? = null
    protected var secondaryView: View? = null
    @JvmField // a field: its setter would be Activity's setContentView(View)
    protected var contentView: View? = null

    /** The bottom bar's compose view. */
    abstract val composeView: ComposeView?
    abstract val secondComposeView: ComposeView?

    /** The compose view shown over the content. */
    abstract val thirdComposeView: ComposeView?
    abstract val fourthComposeView: ComposeView?
    abstract val fifthComposeView: ComposeView?
    abstract val drawer: DrawerLayout?
    abstract val floatingButton: SFRFloatingActionButton?
    abstract val bottomBarView: View?

    /** The content container the screens are shown in. */
    abstract val sixthView: View?

    /** The product's widget provider class. */
    abstract val rootClass: Class<*>

    /** The product's router: builds the fragment of each path. */
    abstract val navigatorFactory: FragmentRouter

    abstract fun setRedSubtitle(name: String?)

    abstract fun setNavigationOffset(offset: Int)

    abstract fun setupViews()

    abstract fun prepareScreen()

    abstract fun setupBottomBar()

    abstract fun setSessionState(screen: Screen?)

    /** Sets what depends on the current line once the app's data is there. */
    abstract suspend fun awaitInitialization()

    val selfcareApp: SelfcareApplication
        get() = application as SelfcareApplication

    /** The bottom bar: items shown, item selected, shown or hidden. */
    val uiState = MutableStateFlow(SelfcareBottomAppBarData())

    protected var drawerToggle: ActionBarDrawerToggle? = null
    protected var menu: Menu? = null
    protected var badgeMenuItem: MenuItem? = null
    protected var badgeCount: Int = 0
    @JvmField // a field: its setter would clash with setMenuVisible(Boolean)
    protected var menuVisible: Boolean = true

    /** Shows the screens in the content container; made in onCreate. */
    var fragmentRouter: NavigationController? = null
        protected set

    /**
     * Held while a bundle's bar request runs; the request's name is the owner, so only the
     * request that took it gives it back.
     */
    protected val lockManager = Mutex()

    /** The progress of the running job, as the controllers report it. */
    val progress = MutableStateFlow(0)

    /** The session the screens show; set when another line is picked. */
    val selectedSession = MutableStateFlow<Session?>(null)

    /** Raised each time the shown data change, so the screens read them again. */
    val stateVersion = MutableStateFlow(SelfcareApplication.DEFAULT_VALUE)

    /** The line whose notifications the badge counts; null counts them all. */
    var notificationFilter: String? = null
        private set

    /**
     * A screen asked for before the start is over (the link the app was opened with), opened
     * once the start is ready.
     */
    inner class PendingNavigation {
        var path: String? = null
        var extras: Bundle? = null

        /**
         * Opens the kept screen once, with the given extras or else the kept ones; with nothing
         * kept, nothing happens. A link that names an account (its line, identity, contract or
         * login), or that opens a line's tab (the bottom bar's, whose screens read the line's type),
         * while no line is loaded waits for the sign-in as the pending link: the stored signed-in
         * line (the selected one first) is signed in again as the start does, else the login
         * opens, and the link's screen opens once the signed-in line is loaded; a link that names
         * another stored account's line (DeepLinkAccountResolver) waits so for that account's sign-in,
         * also while a line is loaded. A web link the app
         * intercepts (the manifest's https filter) loses its wrapper first:
         * its target is its "s" parameter, else what follows the wrapper.
         */
        fun execute(extrasOverride: Bundle?) {
            val target = (path ?: return).let { link ->
                if (!link.startsWith("https://links.example/intercept")) link
                else android.net.Uri.parse(link).getQueryParameter("s") ?: link.removePrefix("https://links.example/intercept")
            }
            path = null
            val uri = android.net.Uri.parse(target)
            val sessions = selfcareApp.controller.lineSelectionController
            // The stored account the link names, when it is not the line shown: the resolver searches
            // every stored account, first without changing anything (as the alert handler asks it),
            // then selects the line it found; that account is signed in for the link.
            val named = if (accounts.DeepLinkAccountResolver.hasAuthParams(uri) && sessions.resolveDeepLink(uri, false, false) == true &&
                sessions.resolveDeepLink(uri, true, false) == true) sessions.selectedLineCopy.root else null
            val line = named ?: storedActiveLine()
            if (named != null || (line == null || !sessions.hasActiveLine()) && (accounts.DeepLinkAccountResolver.hasAuthParams(uri) || isTabRoute(mapAliasRoute(uri.path.orEmpty())))) {
                pendingUri = uri
                pendingQuery = uri.path
                pendingBundle = extrasOverride ?: extras
                openLogin(line?.let { Session(it) })
                return
            }
            // The link's query parameters go to the screen's bundle.
            val args = extrasOverride ?: extras ?: Bundle()
            uri.queryParameterNames.forEach { args.putString(it, uri.getQueryParameter(it)) }
            navigateToView(target.substringBefore('?'), args)
        }
    }

    protected val mainPendingAction = PendingNavigation()

    protected var optionalPendingAction: PendingNavigation? = null

    /**
     * Recreated once the start is ready, the screen keeps the screens it restores: its history is
     * not emptied, and neither the link it was opened with nor the home opens again.
     */
    private var restored = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Before the restore, so the embedded pages it brings back bind to this screen's engine.
        initFlutterEngine()
        super.onCreate(savedInstanceState)
        restored = savedInstanceState != null && selfcareApp.useCases().startupUseCase().stage.value is StartupStage.ReadyStage
        setContentView(Layouts.main)
        setSupportActionBar(findViewById(ViewIds.main_app_bar))
        fragmentRouter = MainNavigator(this, navigatorFactory, sixthView!!.id)
        setupViews()
        setupDrawer(savedInstanceState)
        // The app's main screens are handed to the device's app index (its job replaces what it held).
        com.welvelia.android.selfcare.enabler.indexing.AppIndexingService.enqueueIndexing(this)
        // The app status the services give: a mandatory update or an incompatible version stops the screen.
        app.status.joinUpdateGate(this)
        // The in-app messages of the screen shown: bottom banners and popups over the screens (the
        // screens that have areas of their own show their top banners); the app draws no custom message.
        welbevia.WelbeViaHelper.initInAppMessaging(this, overlayComposeView(), null, welbevia.InAppLinks(this),
            object : welbevia.WelbeViaHelper.CustomWelbeViaCallback {
                override fun onMessage(message: model.InAppMessage.OtherMessage) {}
            })
        // From the second launch on, the notification permission is asked for.
        app.brirenex.PermissionHelper.requestNotificationPermission(this)
        setupBottomBar()
        initSession()
        if (restored) return
        // A link the app was opened with waits for the start to be ready.
        intent?.data?.let {
            mainPendingAction.path = it.toString()
            mainPendingAction.extras = intent.extras
        }
        // The start's stages: idle runs the start step again, ready opens what waited for it.
        lifecycleScope.launch { selfcareApp.useCases().startupUseCase().stage.collect(stateUpdaterAction) }
    }

    /**
     * A link that reaches the running app (the launcher is single-task) becomes its intent and
     * waits for the start like the one it was opened with; once the start is ready it opens now.
     */
    override fun onNewIntent(intent: android.content.Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        val data = intent.data ?: return
        mainPendingAction.path = data.toString()
        mainPendingAction.extras = intent.extras
        if (selfcareApp.useCases().startupUseCase().stage.value is StartupStage.ReadyStage) {
            lifecycleScope.launch(block = pendingActionsLauncher)
        }
    }

    // The embedded pages' engine, cached under the id FlutterHostFragment binds to, with the app's bridge
    // attached so that a page's calls reach this screen.
    protected fun initFlutterEngine() {
        val flutterEngine = io.flutter.embedding.engine.FlutterEngine(this)
        ownFlutterEngine = flutterEngine
        flutterEngine.plugins.add(app.host.NativeBridgePlugin(this))
        io.flutter.embedding.engine.FlutterEngineCache.getInstance().put("flutterEngine", flutterEngine)
    }

    /** The engine this activity made; it goes with the activity. */
    private var ownFlutterEngine: io.flutter.embedding.engine.FlutterEngine? = null

    override fun onDestroy() {
        super.onDestroy()
        ownFlutterEngine?.let {
            val cache = io.flutter.embedding.engine.FlutterEngineCache.getInstance()
            if (cache.get("flutterEngine") === it) cache.remove("flutterEngine")
            it.destroy()
        }
        ownFlutterEngine = null
    }

    /**
     * The start-up step reports the app ready: what waited for it runs now. With no link waiting,
     * the stored signed-in line (the selected one first) is signed in again as the drawer's tap
     * does, the connecting page shown meanwhile; with none, the not-connected dashboard opens.
     */
    protected open fun onReadyStage() {
        if (mainPendingAction.path == null) {
            val line = storedActiveLine()
            if (line == null) {
                showNotConnected()
            } else {
                navigateToHome(accounts.PagerUrls.connectingPath(), null)
                openLogin(Session(line))
            }
        }
        lifecycleScope.launch(block = pendingActionsLauncher)
    }

    /** The stored signed-in line, the selected one first; null when none is signed in. */
    private fun storedActiveLine(): Line? {
        val lines = selfcareApp.sessionRepository.loadLines().filter { it.isActive }
        return lines.firstOrNull { it.id == BiometryHelper.getSavedLineId(this) } ?: lines.firstOrNull()
    }

    /** The start-up step is idle: it is run again. */
    protected open fun onIdleStage() {
        lifecycleScope.launch(block = refreshSession)
    }

    /** The chat button shows the count (0 hides its badge). */
    fun showBadgeCounter(count: Int) {
        floatingButton?.badgeCount = count
    }

    fun updateProgress(progressValue: Int) {
        progress.value = progressValue
    }

    /**
     * Makes the session the one the screens show; with refresh, the bottom bar is set again for
     * its line.
     */
    suspend fun updateSelectedSession(session: Session, refresh: Boolean) {
        selectedSession.value = session
        if (refresh) {
            selectBadBottomBarTab()
        }
    }

    fun cacheVersion() {
        stateVersion.update { it + 1 }
        selfcareApp.dataManager.updateNotifier.notifyUpdate()
    }

    fun filterNotifications(line: String?) {
        notificationFilter = line
    }

    /** The line stands in the drawer's icon; without a line the icon is left as is. */
    fun displayLineLogo(line: Line?) {
        setRedSubtitle(line?.displayedLogin)
    }

    /** The bottom bar's items are set again for the current line. */
    suspend fun selectBadBottomBarTab() {
        awaitInitialization()
    }

    /** Shows the bottom bar at once, whatever its state. */
    fun showBottomAppBarNoCheck() {
        showBottomBar(true, false)
    }

    /**
     * The back stack is prepared first (a recreated screen keeps the one it restores); the
     * line-dependent setup runs once the activity is created and stops with it.
     */
    open fun initSession() {
        if (!restored) prepareScreen()
        lifecycleScope.launch { awaitInitialization() }
    }

    fun bottomAppBarData(): MutableStateFlow<SelfcareBottomAppBarData> = uiState

    fun overlayComposeView(): ComposeView? = thirdComposeView

    /**
     * Exact matches only: "/conso/detail" is returned unchanged. /options and /offre map to the
     * same tab.
     */
    fun mapAliasRoute(path: String): String = when (path) {
        "/conso" -> "/tab/conso_factures/conso"
        "/factures" -> "/tab/conso_factures/factures"
        "/options", "/offre" -> "/tab/offre_equip_service/offre"
        "/equipement" -> "/tab/offre_equip_service/equipement"
        "/mobile" -> "/tab/offre_equip_service/mobile"
        "/gestion" -> "/tab/offre_equip_service/gestion"
        else -> path
    }

    /**
     * A null extras is replaced by an empty Bundle. The alert scheme prefix (any of the app's
     * link schemes: its links, its shortcuts', its chat notification's) is stripped before the alias mapping. Routes the navigator handles itself ("/_...") that the router maps to no
     * screen go to it; otherwise a null fragment from the router means nothing happens.
     */
    fun navigateToView(path: String, extras: Bundle?) {
        val args = extras ?: Bundle()
        val route = mapAliasRoute(path.replaceFirst(Regex("^(brandapp|exampleapp|redetmoi)://alert"), ""))
        val navigator = fragmentRouter ?: return
        val mapped = navigator.createFragment(route, args)
        if (mapped == null && navigator.isNavigationPath(route)) {
            navigator.handleRoute(route)
            return
        }
        val fragment = mapped ?: return
        navigator.showFragment(fragment, route, args)
    }

    /**
     * A home screen starts a new history: the back stack is emptied before it is shown.
     */
    fun navigateToHome(path: String, extras: Bundle?) {
        clearBackStack(false)
        navigateToView(path, extras)
    }

    /**
     * The whole back stack is popped at once, so the screens opened next find none of those it
     * takes off. An IllegalStateException (state already saved) is swallowed; the router's kept
     * screens are cleared only when includeNav is true.
     */
    fun clearBackStack(includeNav: Boolean) {
        try {
            supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } catch (e: IllegalStateException) {
            // Eat any exception
        }
        if (includeNav) {
            fragmentRouter?.contentView?.clear()
        }
    }

    /** The screens the router keeps are dropped (the back stack stays): the screens shown next read their data again. */
    fun clearBackStack() {
        fragmentRouter?.contentView?.clear()
    }

    /**
     * Pops one screen unless the state is already saved or only the first screen is left.
     */
    fun popBackStackSafely(): Boolean {
        val fm = supportFragmentManager
        if (fm.isStateSaved || fm.backStackEntryCount <= 1) {
            return false
        }
        fm.popBackStack()
        return true
    }

    /**
     * Back closes the open drawer, else the navigator takes it; otherwise the default back, which
     * leaves the app when no screen is left.
     */
    @Suppress("OVERRIDE_DEPRECATION") // the system's back key still calls it
    override fun onBackPressed() {
        val layout = drawer
        if (layout != null && layout.isDrawerOpen(GravityCompat.START)) {
            layout.closeDrawer(GravityCompat.START)
        } else if (fragmentRouter?.onBackPressed() != true) {
            super.onBackPressed()
            if (supportFragmentManager.backStackEntryCount == 0) finish()
        }
    }

    fun findMenuItem(idItem: Int): MenuItem? = menu?.findItem(idItem)

    /**
     * The flag is kept, so a menu inflated later gets it too.
     */
    fun setMenuVisible(visible: Boolean) {
        menuVisible = visible
        menu?.let {
            for (i in 0 until it.size()) {
                it.getItem(i).isVisible = visible
            }
        }
    }

    /**
     * A count of 0 or less hides the badge. lastDesactivate also clears the notifications.
     */
    fun setBadgeValue(count: Int, lastDesactivate: Boolean) {
        badgeCount = count
        badgeMenuItem?.actionView?.findViewById<TextView>(Ids.messagerieBadge)?.let { badge ->
            if (count > 0) {
                badge.text = count.toString()
                badge.visibility = View.VISIBLE
            } else {
                badge.visibility = View.GONE
            }
        }
        if (lastDesactivate) {
            selfcareApp.clearNotifications()
        }
    }

    /**
     * The drawer toggle is made on first use; the icon replaces the toolbar's navigation icon.
     */
    protected fun setupToggleIcon(@DrawableRes resId: Int) {
        val layout = drawer ?: return
        val toggle = drawerToggle ?: ActionBarDrawerToggle(this, layout, 0, 0).also {
            layout.addDrawerListener(it)
            drawerToggle = it
        }
        toggle.isDrawerIndicatorEnabled = false
        toggle.setHomeAsUpIndicator(resId)
        toggle.syncState()
    }

    /**
     * With biometry on and an authenticator ready, the app is shown only after the user is
     * recognised; a failed or cancelled check closes it.
     */
    protected fun checkBiometry() {
        if (BiometricAuth.isBiometricAvailable(this)) {
            BiometricAuth.authenticate(this, ContextCompat.getMainExecutor(this), object : TaskListener {
                override fun onSuccess() {
                }

                override fun onFailure(throwable: Any?) {
                    finish()
                }
            })
        }
    }

    /** The progress dialog shown over the screens while a job runs; null when none is shown. */
    var progressDialog: android.app.Dialog? = null
        private set

    /**
     * Shows the progress dialog with the message of the given string resource (0: none) or else
     * the given text; a dialog already shown is kept.
     */
    @JvmOverloads
    fun showProgressDialog(@androidx.annotation.StringRes messageRes: Int = 0, message: String? = null) {
        if (progressDialog?.isShowing == true || isFinishing) return
        val text = if (messageRes != 0) getString(messageRes) else message
        progressDialog = androidx.appcompat.app.AlertDialog.Builder(this)
            .setView(android.widget.ProgressBar(this))
            .setMessage(text)
            .setCancelable(false)
            .show()
    }

    fun dismissProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /** A web page loading shows the progress dialog until it is loaded. */
    fun showLoading(visible: Boolean) {
        if (visible) showProgressDialog() else dismissProgressDialog()
    }

    /**
     * The drawer holds the accounts' list (the screen of "/accueil/login/selection"), added once
     * under its tag; a restored activity keeps the one it had.
     */
    protected fun setupDrawer(savedInstanceState: Bundle?) {
        if (savedInstanceState == null && findViewById<View>(Ids.loginContainer) != null) {
            supportFragmentManager.beginTransaction()
                .add(Ids.loginContainer, buddy.BuddyFragment.newInstance(), "login.tag.fg")
                .commit()
        }
    }

    /**
     * A stored account whose session is held (the key its sign-in kept) is switched to: the key
     * goes to the token cache, the account becomes the selected one, the line states kept by number
     * (which the loads before may have left on another account) are dropped and its account is
     * loaded (which opens its line's dashboard). Otherwise the sign-in screen opens for the
     * account's login, or for a new account when there is none (as the login store opens it for a
     * line's session).
     */
    fun openLogin(session: Session?) {
        val key = selfcareApp.sessionRepository.getUserKey(session?.account)
        if (session != null && key != null) {
            selfcareApp.appComponent.getBillingDetails().emitInBackground(key)
            val sessions = selfcareApp.controller.accountSessionController
            lifecycleScope.launch {
                sessions.switchAccount(session, true)
                sessions.selectAccountAndLine(session, session)
                selfcareApp.controller.lineSelectionController.clearStateCache()
                selfcareApp.controller.lineSelectionController.startUpsLightLoad(0, session.account, null, null)
            }
            return
        }
        val login = session?.account?.login
        navigateToView("/login", login4.SelfcareLoginFragment.createArguments(login, false, session != null, session == null))
    }

    /** The dialer, filled in with the number. */
    fun callNumber(number: String) {
        app.brirenex.IntentLauncher.dialNumber(selfcareApp, android.net.Uri.parse("tel:$number"), null)
    }

    fun openDrawer() {
        drawer?.openDrawer(androidx.core.view.GravityCompat.START)
    }

    fun closeDrawer() {
        drawer?.closeDrawer(androidx.core.view.GravityCompat.START)
    }

    // A full-screen host (the Flutter screen) keeps the drawer closed until it goes.
    fun lockDrawer() {
        drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    fun unlockDrawer() {
        drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /** Whether this activity was asked to recreate itself (AppCompat asks when the night mode changes its configuration). */
    private var recreateAsked = false

    override fun recreate() {
        recreateAsked = true
        super.recreate()
    }

    /** The night mode just set shows: the activity is recreated, unless AppCompat already asked for it. */
    fun recreateOnThemeChange() {
        if (!recreateAsked) recreate()
    }

    /** The app's own theme (the manifest's) is set again, after a screen that themed the activity. */
    fun loadDefaultTheme() {
        setTheme(applicationInfo.theme)
    }

    /**
     * "/_openbrowser/<url-encoded address>" (path or whole link): the address opens in the
     * browser; a link without the prefix or that can't be decoded opens nothing.
     */
    fun openBrowserLink(link: String) {
        val prefix = "/_openbrowser/"
        val index = link.indexOf(prefix)
        if (index < 0) return
        val url = try {
            java.net.URLDecoder.decode(link.substring(index + prefix.length), "UTF-8")
        } catch (e: IllegalArgumentException) {
            return
        }
        app.brirenex.IntentLauncher.openUrl(selfcareApp, url)
    }

    /** The dashboard, whatever its line: links to it open the current line's dashboard. */
    fun isHomeRoute(path: String?): Boolean = path == "/dashboard" || path == "/dashboard/pager"

    /** The sign-in screen: links to it open the drawer, where accounts are picked and added. */
    fun isLoginRoute(path: String?): Boolean = path == "/login"

    /** The tabbed screens the bottom bar opens ("/tab/..."). */
    fun isTabRoute(path: String?): Boolean = path != null && path.startsWith("/tab/")

    /** The screen's bar requests (the "b_..." keys) are applied once the activity is started. */
    fun launchWhenStarted(bundle: Bundle?) {
        val b = bundle ?: return
        @Suppress("DEPRECATION")
        lifecycleScope.launchWhenStarted(bottomBarState(b))
    }

    /** Whether the embedded page takes the back press itself (it reports false until it says). */
    val fabLiveData = androidx.lifecycle.MutableLiveData(false)

    /**
     * Disconnects the account of a stored session: its line stays known, no longer active; the
     * account shown leaves its page as the other sign-outs do (the not-connected dashboard).
     */
    fun disconnectUser(session: Session) {
        selfcareApp.sessionRepository.saveSelection(session.account, false)
        cacheVersion()
        if (session.account.login == selfcareApp.controller.lineSelectionController.currentState?.account?.login) navigateToView("/dashboard_not_connected", null)
    }

    /**
     * Removes the account of a stored session, its saved selection too when [clearAccountData]; the
     * known lines are read again for the drawer's accounts.
     */
    fun switchUserAsync(session: Session, clearAccountData: Boolean) {
        selfcareApp.sessionRepository.removeLine(session.account, clearAccountData)
        selfcareApp.controller.lineSelectionController.markLinesStale()
        refreshSessionData()
    }

    /** The deep link kept until the dashboard shows its line: its address, the link to open, its extras. */
    var pendingUri: android.net.Uri? = null
    var pendingQuery: String? = null
    var pendingBundle: Bundle? = null

    /** An entry of the help home (HelpHomeFragment's lists) opens the route its key names; the application details entry opens the system's details screen of the app. */
    override fun onResult(keyComponent: parcel.ParcelableKey) {
        val key = keyComponent.title ?: return
        if (key == "application_details_settings") app.brirenex.IntentLauncher.openAppSettings(this) else navigateToView(key, null)
    }

    /**
     * The help report's own entries (HelpReportFragment's host): the stored logins in order, the
     * selected line's marked "(*)" when it is primary.
     */
    override fun getReportEntries(): Map<String, String?> {
        val current = selfcareApp.controller.lineSelectionController.getSelectedLineCopy()
        val createdBy = if (current.primary) current.login else null
        var i = 1
        return selfcareApp.sessionRepository.loadLines().mapNotNull { it.login }
            .associate { "Identifiant ${i++}" to it + if (it == createdBy) "(*)" else "" }
    }

    /** A link of the app itself: a path of its router or an address in its own scheme. */
    fun isInternalDeepLink(link: String): Boolean = link.startsWith("/") || link.startsWith("brandapp://")

    /** Opens one of the app's own links on its screens. */
    fun openInternalDeepLink(link: String, bundle: Bundle) {
        navigateToView(link, bundle)
    }

    /** Opens a link outside the app in the browser. */
    fun openExternalDeepLink(link: String, bundle: Bundle) {
        app.brirenex.IntentLauncher.openUrl(selfcareApp, link)
    }

    /** The dashboard shown scrolls to the line (no line: nothing). */
    fun selectLine(lineId: String?, animate: Boolean) {
        val id = lineId ?: return
        supportFragmentManager.fragments.filterIsInstance<dashboard4.DashboardFragment>().firstOrNull()?.loadLine(id, animate)
    }

    /**
     * The number whose data the next screen shows (the conso and bills pages read the current
     * session): the session of that number's line, when one is known, becomes the current one.
     */
    fun setCurrentNumber(number: String) {
        val sessions = selfcareApp.controller.lineSelectionController
        sessions.findState(number)?.let { sessions.setCurrentState(it) }
    }

    /** The route of the home network (smart wifi) screen of the box: its home, the one that stands. */
    val jalsaRelRoute: String? get() = "/jalsarel/v2"

    /**
     * A line's session was found (the dashboard selected its page): its messages (error notices,
     * privacy questions) run in this activity.
     */
    suspend fun showSessionMessages(session: Session?) {
        sessionCollector.emit(session?.let { AccountLine(it, System.currentTimeMillis()) })
    }

    /** Only one NPS fragment, found by its tag: it shows the vote prompt when the poll asks for it. */
    fun showNpsFragment() {
        if (supportFragmentManager.findFragmentByTag("bg.nps.tag.fg") == null) {
            supportFragmentManager.beginTransaction().add(nps.NpsFragment.newInstance(), "bg.nps.tag.fg").commit()
        }
    }

    /** The line becomes the selected session and the dashboard opens on it. */
    fun loadSessionOnHome(line: Line) {
        selfcareApp.sessionRepository.saveSelection(line, true)
        lifecycleScope.launch { updateSelectedSession(Session(line), true) }
        navigateToHome(accounts.PagerUrls.loginPath(line), null)
    }

    /**
     * Of two stored accounts for one line, the existing one is kept and selected and the new
     * duplicate is forgotten; with [refresh] the bar is set again for its line.
     */
    fun switchSession(newSession: Line, existingSession: Line, refresh: Boolean) {
        selfcareApp.sessionRepository.removeLine(newSession, false)
        selfcareApp.sessionRepository.saveSelection(existingSession, true)
        lifecycleScope.launch { updateSelectedSession(Session(existingSession), refresh) }
    }

    /** After a link switched the selected line: its dashboard opens (no line: nothing). */
    fun openSession(line: app.telecom.Line?) {
        if (line == null) return
        navigateToHome("/dashboard/pager", null)
    }

    /** The account data were loaded again: the account sessions are rebuilt and the screens read them again. */
    fun refreshSessionData() {
        selfcareApp.controller.accountSessionController.refreshSessions()
        cacheVersion()
    }

    /** Another line was selected: the registry's cached data (the previous line's) are dropped. */
    fun deleteUserDatabase(line: Line) {
        selfcareApp.controller.onPause()
    }

    /** The session was dropped: the dashboard opens again, in its not-connected state. */
    fun showNotConnected() {
        navigateToHome(accounts.PagerUrls.notConnectedPath(), null)
    }

    /** A layout other than the bottom bar's (the drawer's). */
    fun isLegacyLayout(): Boolean = app.config2.UiConstants.navigationStyle != style.NavigationStyle.BOTTOM_BAR

    /** A line's stored data were refreshed: the screens read them again when it is the selected one. */
    fun onSessionUpdated(line: Line) {
        if (selectedSession.value?.account?.id == line.id) cacheVersion()
    }

    /** The consent prompt's host over the content (the opt-in view), made at the first prompt. */
    private val consentPromptView by lazy { ComposeView(this).also { addContentView(it, android.view.ViewGroup.LayoutParams(0, 0)) } }

    /**
     * The line's automatic consent prompt, while the privacy mode the repository keeps is on: where
     * the privacy service's answer needs the terms shown, the consents screen opens over this one.
     */
    private fun showConsentPrompt(session: PrivacySession) {
        if (selfcareApp.repositories().privacyStateRepository().privacyState.value?.second != true) return
        consentPromptView.setContent {
            SelfcarePrivacyTheme {
                privacy.ui.PrivacyBackground(listener = null, privacyActionListener = this@MainActivity, session = session,
                    appName = applicationInfo.loadLabel(packageManager).toString())
            }
        }
    }

    /** A link of the consent screens opens in the browser. */
    override fun onLinkClicked(link: String) {
        app.brirenex.IntentLauncher.openUrl(selfcareApp, link)
    }

    /**
     * Signs in with the token the login screen got: the token goes to the token cache that the
     * web services read, the login's stored line (a new one if none) becomes the selected, active
     * line, named by the account's label, and keeps the token as its session's key; it becomes the
     * drawer's selected account, and its account is loaded (the ups-light load, which then opens
     * the line's dashboard).
     */
    fun loginWithToken(login: String, accountLabel: String, token: String) {
        val store = selfcareApp.sessionRepository
        val line = store.loadLines().firstOrNull { it.login == login } ?: store.createLine(login)
        selfcareApp.appComponent.getBillingDetails().emitInBackground(token)
        store.saveSelection(line, true)
        store.setUserKey(line, token)
        val session = Session(line).apply { friendlyName = accountLabel }
        selfcareApp.controller.accountSessionController.selectAccountAndLine(session, session)
        lifecycleScope.launch { updateSelectedSession(session, true) }
        selfcareApp.controller.lineSelectionController.startUpsLightLoad(0, line, null, null)
    }

    /** The in-app messages of the shown screen: the activity's in-app message view model, the one its overlay shows. */
    val inAppMessageState: welbevia.ui.ScreenViewModel
        get() = androidx.lifecycle.ViewModelProvider(this).get(welbevia.ui.ScreenViewModel::class.java)

    /** The notification counter starts again from zero and the screens read their data again. */
    fun refreshNotifications() {
        setBadgeValue(0, false)
        cacheVersion()
    }

    /** Asks the launcher to pin the product's widget. */
    fun addWidget() {
        shortcut.ShortcutHelper.pinWidget(this, rootClass)
    }

    /** Asks the launcher to pin a shortcut to the dashboard of the selected line. */
    fun addShortcut() {
        val line = selfcareApp.controller.lineSelectionController.selectedLineCopy ?: return
        val login = line.login ?: return
        shortcut.ShortcutHelper.pinShortcut(this, line.displayedLogin ?: login, login.take(1).uppercase(), login)
    }

    /**
     * The toolbar's subtitle shows the line's number, followed by its offer's name when joinText;
     * no line clears it.
     */
    @JvmOverloads
    fun updateSubtitle(line: app.telecom.Line?, joinText: Boolean = false) {
        supportActionBar?.subtitle = line?.let {
            if (joinText && it.libelleOffre.isNotEmpty()) "${it.number} - ${it.libelleOffre}" else it.number
        }
    }

    /** The view the app's snackbars are shown in: the content container. */
    fun getSnackbarAnchor(): View = sixthView ?: findViewById<View>(android.R.id.content)

    /**
     * The current screen is opened anew in its place, so that it reads its data again (after a
     * line switch); with no current route nothing happens.
     */
    fun refreshCurrentViewAsReload() {
        val route = fragmentRouter?.currentRoute ?: return
        if (popBackStackSafely()) navigateToView(route, null) else navigateToHome(route, null)
    }

    /** The screens' toolbar: the activity's action bar (its title is the screen's). */
    val toolbar: androidx.appcompat.app.ActionBar?
        get() = supportActionBar

    fun showFloatingActionButton(visible: Boolean) {
        floatingButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * One bar animation at a time: the permit is taken before an animation starts and given
     * back when it ends.
     */
    private val bottomBarMutex = Semaphore(1)

    /**
     * Without animation the bar, the overlay and the bar flag change at once.
     */
    fun showBottomBar(show: Boolean, animate: Boolean) {
        val bar = composeView ?: return
        if (animate) {
            lifecycleScope.launch {
                bottomBarMutex.acquire()
                val animation = AnimationUtils.loadAnimation(this@MainActivity, if (show) Anims.barIn else Anims.barOut)
                animation.setAnimationListener(AnimationVisibilityListener(show, bar, this@MainActivity, bottomBarMutex))
                bar.startAnimation(animation)
            }
        } else {
            if (show) bar.show() else bar.hide()
            overlayComposeView()?.let { if (show) it.show() else it.hide() }
            uiState.update { ab -> ab.copy(display = show) }
        }
    }

    /**
     * The messagerie icon follows the flag once the menu exists.
     */
    fun handleToolbarIcons(visible: Boolean) {
        badgeMenuItem?.isVisible = visible
    }

    open fun showBravaTix(visible: Boolean) {
        // No code for base app
    }

    /**
     * The bottom bar selects the item of the target screen.
     */
    fun gotoTarget(target: Screen?) {
        setSessionState(target)
    }

    /**
     * Either click ends the tutorial: its fragment is removed (no tutorial fragment means nothing
     * is removed), then biometry is checked as after the start-up screen.
     */
    override fun onTutorialAction(isNextAction: Boolean, showSkip: Boolean) {
        supportFragmentManager.findFragmentByTag("tuto.tag.fg")?.let {
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        checkBiometry()
    }

    /**
     * The SMS user-consent prompt (the perso edit's code step): the code found in the SMS granted,
     * between the remote settings' start and end markers (`SmsCodeParser`), goes to the shown screens as event 402;
     * an SMS without it goes whole as event 401.
     */
    val smsConsentLauncher = registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()) { result ->
        val message = result.data?.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE")
        if (result.resultCode != RESULT_OK || message == null) return@registerForActivityResult
        val remote = selfcareApp.controller.remoteConfigBase
        val start = remote.getFeatureValue("firebase_data_auto_fill_otp_sms_start")
        val end = remote.getFeatureValue("firebase_data_auto_fill_otp_sms_end")
        val code = accounts.SmsCodeParser.extractCode(message, start, end)
        if (code != null) observers.DataObservable.getInstance().notifyEvent(402, code)
        else observers.DataObservable.getInstance().notifyEvent(401, message)
    }
}
