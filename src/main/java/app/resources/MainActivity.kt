package app.resources

import android.os.Bundle
import android.text.TextUtils
import android.view.animation.Animation
import androidx.compose.ui.platform.ComposeView
import account.Line
import app.account.Screen
import app.account.Session
import app.activation5.StartupStage
import bundle.hasKey
import bundle.readBoolean
import bundle.readInt
import bundle.readSerializable
import bundle.readString
import com.dalrera.android.services.privacy.model.PrivacySession
import com.welvelia.android.selfcare.data.controller.AccountLine
import com.welvelia.android.selfcare.data.controller.ResultController
import com.welvelia.android.theme.widget.ThemedDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Semaphore
import app.navigation2.FetchState
import app.navigation2.Resource
import privacy.PrivacyProvider
import app.util2.hide
import app.util2.show

class MainActivity {

    /**
     * Action à exécuter selon l'état du démarrage
     */
    private val stateUpdaterAction = FlowCollector<StartupStage> { state ->

        when (state) {

            StartupStage.ReadyStage -> {
                onReadyStage()
            }

            StartupStage.IdleStage -> {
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

        val session = PrivacySession(lineNumber)
        if (PrivacyProvider.repository().getPendingAnswers(session)) {
            selfcareApp.useCases().privacyAnswersUseCase().execute(lineNumber)
        }

        // Privacy
        delay(1000)
        // Read one second after the pending answers step; parameters and mode go to the repository
        // together in one update.
        val privacySDKParameters = PrivacyProvider.repository().getPrivacyParameters()
        val privacySDKMode = PrivacyProvider.repository().isPrivacyModeEnabled()
        selfcareApp.repositories().privacyStateRepository().updatePrivacyState(
            privacySDKParameters,
            privacySDKMode
        )

        // Pour avoir les question/reponses
        val sesion = PrivacySession(lineNumber)
        // Unlike the earlier check, the answers use case below runs whatever this call returns.
        PrivacyProvider.repository().getPendingAnswers(sesion)
        selfcareApp.useCases().privacyAnswersUseCase().execute(lineNumber)

        selfcareApp.useCases().privacyUpdateUseCase().execute(lineNumber)
    }

    private val sessionsActionListCollector = FlowCollector<List<Session>> { sessions ->

        // ligne active
        val activeLine: Line? =
            selfcareApp.repositories().sessionRepository().currentSession().value?.account?.root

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
            (it.store?.unread ?: 0) > 0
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
        selfcareApp.useCases().startupUseCase().execute(StartupStage.ReadyStage)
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
            if (notificationsFiltering && selfcareApp.repositories().lineRepository().activeLine() != null) {
                line = selfcareApp.repositories().lineRepository().activeLine()?.number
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
                ) selfcareApp.repositories().lineRepository().activeLine() else null
            )
        }

        // Valeur lue mais non utilisée
        if (hasKey(bundle, "b_nav_univers")) {
            readString(bundle, "b_nav_univers")
        }

        if (hasKey(bundle, "b_menu")) {
            // A stored value that is not a Screen, or is null, makes this cast throw.
            val target = readSerializable(bundle, "b_menu") as Screen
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
                    .update { ab -> ab.copy(isDisplayed = false) }
            }
        }

        override fun onAnimationRepeat(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
            if (isMakeVisible) {
                animatedLayout.show()

                mainActivity.overlayComposeView()?.show()

                mainActivity.bottomAppBarData()
                    .update { ab -> ab.copy(isDisplayed = true) }
            }
            // The permit is returned only when an animation ends, in both directions, so whoever
            // acquired it waits for the full animation; an animation that never ends keeps it
            // held.
            mutex.release()
        }
    }


}
