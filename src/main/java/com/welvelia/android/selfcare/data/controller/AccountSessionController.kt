package com.welvelia.android.selfcare.data.controller

import app.account.Line
import app.account.Session
import app.account.eligibility.AccountEligibilityController
import app.data.ArboRemoteFetcher
import app.resources.SelfcareApplication
import app.telecom.UserCogere
import app.util2.asNotEmptyFlow
import app.util2.isError
import app.util2.isUpToDate
import com.welvelia.android.selfcare.webservice.EligibilityWebService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * Controller managing [app.account.Session] model. Responsible for selection managed by UI.
 *
 */
class AccountSessionController(application: SelfcareApplication, userProfileDataController: ExtendedUsersController) : BaseController(application) {

    /**
     * Current user profile data controller
     */
    private val userProfileController = userProfileDataController

    /**
     * API client
     */
    private val apiClient by lazy { createApiClient(application) }

    /**
     * Local account data store
     */
    val localStore by lazy { createLocalStore(this, application) }

    /**
     * State flow of (ordered) list of all sessions
     */
    private val sessionsState = MutableStateFlow(emptyList<Session>())
    val sessions = sessionsState.asStateFlow()

    /**
     * State flow of selected account session
     */
    private val accountState = MutableStateFlow<Session?>(null)
    val accountFlow = accountState.asStateFlow()

    /**
     * State flow of selected line
     */
    private val lineState = MutableStateFlow<AccountLine?>(null)
    val lineFlow = lineState.asStateFlow()

    /**
     * Get selected line
     */
    val selectedLine: Session? get() = lineState.value?.line

    /**
     * Logger
     */
    companion object {
        private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(javaClass.enclosingClass)

        private fun createApiClient(application: SelfcareApplication): ArboRemoteFetcher =
            ArboRemoteFetcher(EligibilityWebService(application.clientFactory, application.applicationContext))

        /**
         * Building the store registers it with this controller through addRepositories, so the
         * first read of localStore also creates apiClient and does that registration.
         */
        private fun createLocalStore(controller: AccountSessionController, application: SelfcareApplication): AccountEligibilityController = AccountEligibilityController(controller.apiClient, application).apply {
            controller.addRepositories(this)
        }
    }

    /**
     * Delete locally stored data of the given line
     */
    private suspend fun updateSessionState(line: Line) {
        application.appComponent.getDatabase().getLineCacheDao().deleteByUser(line.id.toString())

        application.appComponent.getDatabase().getUserAccountDao().deleteByUserId(line.id.toString())
    }

    /**
     * Observe account data refreshes, attaching refreshed line data to the selected session
     */
    fun observeAccountChanges(): Flow<app.navigation2.Resource<UserCogere>> {
        application.appComponent.getUserController().clearStates()
        userProfileController.upsLightController.resetStatus()
        return userProfileController.upsLightController.loadData(true).asNotEmptyFlow()
                .onEach { value ->
                    // Refresh the user cache on any online/offline update
                    if (value.isError() || value.isUpToDate()) {
                        // Null data leaves ligneCogere null, which clears it on the selected
                        // session.
                        val userCogere = value.data
                        val ligneCogere = userCogere?.findLigneForLine(application.appComponent.getUserController().getSelectedLine(false))
                        application.appComponent.getUserController().currentState?.callbacks = ligneCogere
                        application.appComponent.getUserController().markLinesStale()
                        // Notify to app controlled account data is refreshed
                        application.currentActivity?.refreshSessionData()
                    }
                }
    }

    override fun onDestroy() {
        super.onDestroy()

        // onStop clears the selection. On destroy, the current session is restored as both account
        // and line.
        application.controller.sessionStore.currentSession?.let {
            selectAccountAndLine(it, it)
        }
    }

    override fun onStop() {
        super.onStop()

        clearSelection()
    }

    suspend fun switchAccount(session: Session, persist: Boolean) {
        withContext(Dispatchers.IO) {
            // With no cached root, nothing is deleted and no screen is notified, but the account
            // switch below still runs.
            userProfileController.upsLightController.loadCachedFor(session.account.root)?.let { root ->
                val allLines = buildList {
                    addAll(root.allLines.map { session.account.createChild(it.number) })
                    addAll(root.lignesEnGestion.flatMap { ligne -> ligne.allLines.map { session.account.createChild(it.number) } })
                    // Include root line children
                    addAll(root.lignesTiers.flatMap { ligne -> ligne.allLines.map { session.account.createChild(it.number) } })
                    // Include root line
                    add(session.account)
                    // Include parent line, if any
                    session.account.parent?.let {
                        add(it)
                    }
                }

                // Stored data for every line is deleted on IO before any screen is notified on
                // Main, so a notified screen never reads stale rows.
                allLines.forEach { line ->
                    // Delete existing stored data
                    updateSessionState(line)
                }

                // Notify current screen of each updated line
                withContext(Dispatchers.Main) {
                    allLines.forEach { line ->
                        application.currentActivity?.onSessionUpdated(line)
                        // Yielding between notifications lets other Main work run and stops the
                        // loop if the coroutine is cancelled.
                        yield()
                    }
                }
            }

            // Now we can safely switch account in controller
            application.sessionRepository.saveSelection(session.account, persist)

            // idAsc is null when the session has no settings.
            userProfileController.extendedUsersCache.removeUserAsync(session.settings?.idAsc)

            application.appComponent.getUserController().loadSelectedLine()
        }
    }

    /**
     * Select current account and line
     */
    fun selectAccountAndLine(account: Session, line: Session) {
        accountState.update { account }
        // Each call stamps the selection time, so re-selecting the same line carries a new
        // timestamp.
        lineState.update { AccountLine(line, System.currentTimeMillis()) }
    }

    /**
     * Clear current account and line selection
     */
    fun clearSelection() {
        accountState.update { null }
        lineState.update { null }
    }

    /**
     * Refresh sessions from store state
     */
    fun refreshSessions() {
        // Rebuilding also clears the stores of every non-current account as a side effect.
        sessionsState.update { buildSessionList() }
    }

    /**
     * Set current line
     *
     * @param session       the session
     */
    fun setSelectedLine(session: Session?) {
        // Null clears only the line; the selected account is kept.
        lineState.update { session?.let { AccountLine(it, System.currentTimeMillis()) } }
    }

    /**
     * Get filtered accounts (excluding WiFi and hidden logins)
     *
     * @return  list of sessions
     */
    fun getFilteredAccounts(): List<Session> = sessions.value.filter {
        // A null login is checked as an empty string.
        !it.account.wlan && application.sessionRepository.hasLogin(it.account.login
                ?: "")
    }

    /**
     * Find account by login
     *
     * @param login the account login
     * @return      the account if found
     */
    fun findAccountByLogin(login: String): Session? = sessions.value.find { it.account.login == login }

    /**
     * Build list of sessions from data model.
     */
    private fun buildSessionList(): List<Session> {
        val account = application.controller.sessionStore.session
        val accountSettings = userProfileController
        val store = accountSettings.extendedUsersCache.getData(false) as app.telecom.ExtendedUserList?
        return application.controller.sessionStore.sessionList.map { line ->
            Session().apply {
                this.account = line
                val user = accountSettings.upsLightController.loadUserCogere(line)
                this.settings = user
                this.friendlyName = application.sessionRepository.getFriendlyName(line)
                this.store = if (user == null) null else store?.findUser(user.idAsc)
                // Reset static local cached data for all accounts but current one
                if (account.root.id != line.id) {
                    this.store?.clear()
                }
            }
        }.let { all ->
            // Exclude sessions whose login is already listed as a line of another session
            all.filterNot { s ->
                all.any { it !== s && s.account.login == it.settings?.idAsc }
            }
        }.mapNotNull { s ->
            s.takeIf { if (s.account.wlan) application.appComponent.getCacheRepository()?.hasFreshToken() == true else true }
        }.sortedWith(compareBy({ it.friendlyName }, { it.account.token }))
    }
}
