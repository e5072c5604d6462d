/*
 * Main activity of the app. It gives the base MainActivity its views, each looked up by id on
 * first read and kept in a nullable field, plus its fragment router and its widget class. The
 * Compose bottom bar follows uiState: awaitInitialization picks the displayed items from the
 * current line's status and type, setSessionState marks the item for the screen shown, and a tap
 * navigates and marks the tapped item. After creation, a startup fragment lies over the content
 * and either opens the tutorial or removes itself and checks biometry; setRedSubtitle draws an
 * initials avatar for the drawer toggle.
 */
package com.welvelia.android.redmoncompte

import accounts.PagerUrls
import app.catalog.ActivationParams
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.Anims
import app.Colors
import app.Drawables
import app.Fonts
import app.Ids
import app.Layouts
import app.Menus
import app.OverlayContents
import app.Strings
import selfcare.bottombar.BottomBarItem
import selfcare.bottombar.SelfcareBottomAppBar
import com.welvelia.android.redmoncompte.appwidget.MonCompteAppWidget
import com.welvelia.android.selfcare.views.FragmentRouter
import com.welvelia.android.theme.widget.SFRFloatingActionButton
import com.welvelia.android.theme.widget.ThemedDrawerArrowDrawable
import app.resources.MainActivity
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.update
import app.activation5.ActivationStatus
import app.activation5.LineType
import app.account.Screen
import routing.MonCompteFragmentRouter
import app.telecom.Line
import shortcut.ShortcutHelper
import app.ui2.DefaultStyleConfig
import app.startup.StartupFragment
import app.theme2.SelfcareTheme
import app.tutorial.TutorialPagerFragment

/**
 * Vue principale de l'application.
 */
class MonCompteMain : MainActivity() {

    /**
     * Returned as rootClass, so the base activity works with the home-screen widget class.
     */
    private val widgetClass = MonCompteAppWidget::class.java

    /**
     * Each of these getters reads its field and, only while that field is null, looks the view up
     * by id and stores it. A lookup that finds nothing leaves the field null, so the next read
     * tries again.
     */
    override val secondComposeView: ComposeView?
        get() {
            if (composeSheet == null) {
                composeSheet = findViewById(Ids.composeSheet)
            }
            return composeSheet
        }

    override val thirdComposeView: ComposeView?
        get() {
            if (composeOverlay == null) {
                composeOverlay = findViewById(Ids.composeOverlay)
            }
            return composeOverlay
        }

    override val fourthComposeView: ComposeView?
        get() {
            if (composeBanner == null) {
                composeBanner = findViewById(Ids.composeBanner)
            }
            return composeBanner
        }

    override val fifthComposeView: ComposeView?
        get() {
            if (composeHeader == null) {
                composeHeader = findViewById(Ids.composeHeader)
            }
            return composeHeader
        }

    /**
     * This getter is not an override. Only initSession reads it, to fill the footer compose view a
     * few seconds after start.
     */
    val overlayView: ComposeView?
        get() {
            if (composeFooter == null) {
                composeFooter = findViewById(Ids.composeFooter)
            }
            return composeFooter
        }

    override val rootClass: Class<*>
        get() = widgetClass

    override val composeView: ComposeView?
        get() {
            if (composeTop == null) {
                composeTop = findViewById(Ids.composeTop)
            }
            return composeTop
        }

    override val drawer: DrawerLayout?
        get() {
            if (drawerLayout == null) {
                drawerLayout = findViewById(Ids.drawerLayout)
            }
            return drawerLayout
        }

    override val floatingButton: SFRFloatingActionButton?
        get() {
            if (fabChat == null) {
                fabChat = findViewById(Ids.fabChat)
            }
            return fabChat
        }

    override val navigatorFactory: FragmentRouter
        get() = MonCompteFragmentRouter()

    override val bottomBarView: View?
        get() {
            if (secondaryView == null) {
                secondaryView = findViewById(Ids.secondaryView)
            }
            return secondaryView
        }

    /**
     * The same lookup-once pattern as the getters above, written as one expression.
     */
    override val sixthView: View?
        get() = contentView ?: findViewById<View>(Ids.contentView).also { contentView = it }

    /**
     * Null or empty names change nothing. The bitmap is built on the data cache executor, away
     * from the UI thread, and only the drawer toggle update goes back to the UI thread. Example:
     * "Alex" gives the initials "Al".
     */
    override fun setRedSubtitle(name: String?) {
        if (!name.isNullOrEmpty()) {
            selfcareApp.dataCache.executor().execute {
                // Gestion de l'avatar persomnalise
                val initials = name.take(2)
                if (initials.isNotEmpty()) {
                    val icon = createInitialsBitmap(this, initials)
                    val drawable = ThemedDrawerArrowDrawable(this, icon)
                    // The toggle's drawable is a view change, so it must happen on the main
                    // thread. syncState redraws it with the new icon.
                    runOnUiThread {
                        drawerToggle?.drawerArrowDrawable = drawable
                        drawerToggle?.syncState()
                    }
                }
            }
        }
    }


    /**
     * Crée un bitmap contenant le texte en parametre
     */
    private fun createInitialsBitmap(context: Context, text: String): Bitmap {

        // Dimensions reelles (48 dp)
        val density = context.resources.displayMetrics.density
        // The text size shrinks as the text gets longer. At density 2.0, viewSize is 96 px, and
        // "Al" gives 96 / 2 = 48 (integer division comes first), then 48 / 2.0 = 24 dp, or 48 px
        // of text. A single letter gives 48 dp, or 96 px.
        val viewSize = (48 * density).toInt()
        val finalSize = (viewSize / text.length / density).toInt()

        // Peinture
        val textPaint = TextPaint(
                /*flags = */ Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG
        ).apply {
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, Colors.avatarText)
        }

        // A fixed 2 dp lift of the text above true centre, for example -4 px at density 2.0.
        val txtOffset = (-2 * density).toInt()
        textPaint.textSize = finalSize * density
        textPaint.isAntiAlias = true
        textPaint.typeface = ResourcesCompat.getFont(context, Fonts.avatar)
        // ascent() is negative, so this sum is the full line height from the top of the glyphs to
        // the bottom of the descenders.
        val textHeight = (-textPaint.ascent() + textPaint.descent()).toInt()

        // Layout texte
        val image = Bitmap.createBitmap(viewSize, viewSize, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(image)
        val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, Colors.avatarBackground)
        }

        // Dessin du cercle
        val cx = canvas.width * 0.5f
        val cy = canvas.height * 0.5f
        // The radius is half the smaller side. The bitmap is square, so the circle fills it
        // exactly.
        val r: Float = if (canvas.height > canvas.width) cx else cy
        canvas.drawCircle(cx, cy, r, backgroundPaint)


        // Centrage du texte
        val delta = (viewSize - textHeight) / 2
        val top = delta + txtOffset

        // Composition du contenu sur le canvas
        val saveId = canvas.save()
        canvas.translate(0f, top.toFloat())
        try {
            // The layout is as wide as the bitmap, so ALIGN_CENTER centres the text horizontally.
            // Turning padding off keeps its height in line with textHeight.
            val builder = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, viewSize)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setIncludePad(false)
                .setMaxLines(1)

                val textLayout = builder.build()
                textLayout.draw(canvas)
        } finally {
            canvas.restoreToCount(saveId)
        }

        return image
    }

    /**
     * The offset is ignored. Every call just sets the same navigation icon.
     */
    override fun setNavigationOffset(offset: Int) {
        setupToggleIcon(Drawables.navigationIcon)
    }

    /**
     * The login item is removed from this app's menu. The messaging item gets a custom action view
     * whose click navigates to messaging. The stored badgeCount and menuVisible are applied again,
     * since they may have been set before the menu existed.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(Menus.main, menu)
        this.menu = menu

        menu.removeItem(Ids.menuLogin)

        badgeMenuItem = findMenuItem(Ids.menuMessagerie)?.apply {
            setActionView(Layouts.messagerieAction)
            actionView?.setOnClickListener { onMessagerieClicked(this@MonCompteMain, it) }
        }
        setBadgeValue(badgeCount, false)
        setMenuVisible(menuVisible)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The fragment router gets the first chance at the item. Only when it does not consume the
        // item does the Up button pop the back stack, or the messaging item navigate.
        return fragmentRouter?.onMenuItemSelected(item) == true || when (item.itemId) {
            android.R.id.home -> popBackStackSafely()
            Ids.menuMessagerie -> {
                navigateToView("/messagerie", null)
                true
            }
            else -> false
        }
    }

    /**
     * The floating button opens the chat. Its click handler lives in the companion so it gets the
     * activity passed in.
     */
    override fun setupViews() {
        floatingButton?.apply {
            setImageResource(Drawables.chatFab)
            setOnClickListener { onChatFabClicked(this@MonCompteMain, it) }
        }
    }

    override fun prepareScreen() {
        clearBackStack(false)
    }

    /**
     * The bar is composed into composeView and redrawn from uiState. After a tap's navigation, the
     * tapped item is marked selected at once, without waiting for setSessionState. The three offer
     * items share one route.
     */
    override fun setupBottomBar() {
        composeView?.setContent {
            SelfcareTheme {
                val barState by uiState.collectAsState()
                SelfcareBottomAppBar(barState.displayedItems, barState.selectedItem) { bottomAppBarItem ->
                    when (bottomAppBarItem) {
                        BottomBarItem.Conso -> navigateToHome(mapAliasRoute("/conso"), null)
                        BottomBarItem.OfferFixe,
                        BottomBarItem.OfferMobile,
                        BottomBarItem.Offer4GBox -> navigateToHome(mapAliasRoute("/tab/offre_equip_service"), null)

                        BottomBarItem.Dashboard -> {
                            // The dashboard route is built from the login of the line selected at
                            // the time of the tap.
                            val gateUrl: String = PagerUrls.buildHomeLoginControllerViewId(selfcareApp.controller.lineSelectionController.selectedLineCopy.login)
                            navigateToHome(gateUrl, null)
                        }
                        BottomBarItem.JalveRen -> navigateToHome("/perso", null)
                        // The activation screen gets the current line's command reference twice:
                        // in the route and in the serialized ActivationParams under
                        // "activation_params".
                        BottomBarItem.Activation -> {
                            val bundle = Bundle()
                            val action = ActivationParams()
                            action.refCmd = selfcareApp.controller.lineSelectionController.currentStateItem?.refCommand
                            bundle.putSerializable("activation_params", action)
                            navigateToHome("/activation/" + action.refCmd, bundle)
                        }
                        BottomBarItem.Help -> navigateToHome("/assistance", null)
                    }
                    uiState.update { state -> state.copy(selectedItem = bottomAppBarItem) }
                }
            }
        }
    }

    /**
     * Nothing changes when the screen is null or the bar's view is missing. The options screen
     * picks its item by line type. MobileBox4G is tested before MobileLine because it is a
     * MobileLine subtype and would otherwise be caught by the broader case. Unlisted screens
     * select Dashboard.
     */
    override fun setSessionState(screen: Screen?) {
        val view = composeView
        if (screen != null && view != null) {
            val line = selfcareApp.controller.lineSelectionController.currentStateItem
            uiState.update {
                val selectedItem = when (screen) {
                    Screen.ACCUEIL -> BottomBarItem.Dashboard
                    Screen.LIGNE_OPTIONS -> when (line?.lineType) {
                        is LineType.MobileLine.MobileBox4G -> BottomBarItem.Offer4GBox
                        is LineType.MobileLine -> BottomBarItem.OfferMobile
                        is LineType.FixedLine -> BottomBarItem.OfferFixe
                        else -> BottomBarItem.OfferMobile
                    }
                    Screen.LIGNE_CONSO, Screen.LIGNE_CONSO_FACTURES -> BottomBarItem.Conso
                    Screen.LIGNE_PERSO -> BottomBarItem.JalveRen
                    Screen.LIGNE_ACTIVATION -> BottomBarItem.Activation
                    Screen.ASSISTANCE -> BottomBarItem.Help
                    else -> BottomBarItem.Dashboard
                }
                it.copy(selectedItem = selectedItem)
            }
        }
    }

    /**
     * With no current line, the displayed items stay as they are. A line in activation shows
     * Dashboard and Help, and a WRONG_APP line shows only Dashboard; both clear the app shortcuts.
     * Every other status shows five items, whose offer item depends on the line type, and
     * publishes the dynamic shortcuts.
     */
    override suspend fun awaitInitialization() {
        // Affichage des elements de l'interface en fonction de la ligne et du forfait associes
        val line: Line? = selfcareApp.controller.lineSelectionController.currentStateItem
        if (line != null) {
            when (line.lineStatus) {
                ActivationStatus.IN_ACTIVATION -> {
                    uiState.update {
                        it.copy(displayedItems = persistentListOf(BottomBarItem.Dashboard, BottomBarItem.Help))
                    }
                    ShortcutHelper.clearShortcuts(this)
                }
                ActivationStatus.WRONG_APP -> {
                    uiState.update {
                        it.copy(displayedItems = persistentListOf(BottomBarItem.Dashboard))
                    }
                    ShortcutHelper.clearShortcuts(this)
                }
                else -> uiState.update {
                    // The subtype order matters here too: a 4G box must be matched before the
                    // generic mobile case.
                    it.copy(displayedItems = when (line.lineType) {
                        is LineType.FixedLine -> persistentListOf(
                            BottomBarItem.Dashboard,
                            BottomBarItem.Conso,
                            BottomBarItem.OfferFixe,
                            BottomBarItem.JalveRen,
                            BottomBarItem.Help
                        )

                        is LineType.MobileLine.MobileBox4G -> persistentListOf(
                            BottomBarItem.Dashboard,
                            BottomBarItem.Conso,
                            BottomBarItem.Offer4GBox,
                            BottomBarItem.JalveRen,
                            BottomBarItem.Help
                        )

                        else -> persistentListOf(
                            BottomBarItem.Dashboard,
                            BottomBarItem.Conso,
                            BottomBarItem.OfferMobile,
                            BottomBarItem.JalveRen,
                            BottomBarItem.Help
                        )
                    })
                }.also {
                    // This runs after the update, and only in the case of a line with a normal
                    // status.
                    ShortcutHelper.publishDynamicShortcuts(this)
                }
            }
        }
    }

    /**
     * A launch from the widget, marked by the intent extra, is counted as a widget click. The
     * overlay content is set 3000 ms later, and not at all if the activity is finishing by then.
     */
    override fun initSession() {
        super.initSession()
        if (intent.getBooleanExtra("com.welvelia.android.selfcare.widget.from_widget", false)) {
            selfcareApp.sendStatistic("widget", "click_home", null)
        }

        // Affiche l'interface dynamique
        Handler(Looper.getMainLooper()).postDelayed(
            {
                if (!isFinishing) {
                    overlayView?.setContent(OverlayContents.overlay)
                }
            },
            3000
        )
    }

    /**
     * After recreation, the fragment manager already holds the restored startup fragment, so it is
     * reused instead of adding a second one. Its listener is set again on every creation, so it
     * reports to this activity.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        val restored = supportFragmentManager.fragments.filterIsInstance<DefaultStyleConfig>().firstOrNull()
        val fg = restored ?: DefaultStyleConfig()
        fg.setStatusListener(object : StartupFragment.StatusListener {
            override fun onStatusChanged(open: Boolean) {
                // When the listener reports open, the tutorial replaces the content under the tag
                // "tuto.tag.fg". Otherwise the startup fragment leaves with the exit animation and
                // biometry is checked afterwards.
                if (open) {
                    supportFragmentManager.beginTransaction()
                        .replace(
                            android.R.id.content,
                            TutorialPagerFragment.newInstance(Drawables.tutorial, true, false, getString(Strings.tutorial)),
                            "tuto.tag.fg"
                        )
                        .commitAllowingStateLoss()
                } else {
                    supportFragmentManager.beginTransaction()
                        .setCustomAnimations(0, Anims.exit)
                        .remove(fg)
                        .commitAllowingStateLoss()

                    checkBiometry()
                }
            }
        })
        // The startup fragment is added over the content before the base onPostCreate runs,
        // unless a restored one is already there.
        // State-loss-tolerant commits avoid an exception if state was already saved.
        if (restored == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, fg).commitAllowingStateLoss()
        }
        super.onPostCreate(savedInstanceState)
    }

    companion object {

        /**
         * Dispatches a chat request wrapped around an empty bundle, then records the "fab_chat"
         * user action.
         */
        private fun onChatFabClicked(main: MonCompteMain, v: View) {
            val actions = main.selfcareApp.controller.callActions
            actions.dispatchRequest(actions.wrapChatData(Bundle()))

            main.selfcareApp.controller.statisticsTracker.apply {
                sendCustomEvent("user_action", "fab_chat", null)
            }
        }

        /**
         * The action view's click goes to the same messaging route as the menu item, but it passes
         * an empty Bundle instead of null.
         */
        private fun onMessagerieClicked(main: MonCompteMain, v: View) {
            main.navigateToView("/messagerie", Bundle())
        }
    }
}
