/*
 * Links the app's lines and sessions to the privacy repository. It tells the repository which
 * account is active, can start loading the consent flow, and hands out one OptinRepository per
 * Session. Repositories are cached in a map and registered with addRepositories when first
 * created. The map is emptied on onStart and again on onStop, after which a null session is sent.
 * OptinRepository shows the consent screen in the activity's optinView at most once per instance
 * and acts as its own ViewModelStoreOwner.
 */
package com.welvelia.android.selfcare.data.controller

import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import accounts.ProductTypes
import app.account.Line
import app.account.Session
import app.account.UpdatableData
import app.base.BaseScreen
import app.brirenex.IntentLauncher
import app.resources.DimenIds
import app.resources.MainActivity
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import com.dalrera.android.services.privacy.model.PrivacySession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import privacy.PrivacyRepositoryFactory
import privacy.ui.PrivacyBackground
import theme.SelfcarePrivacyTheme

class PrivacyManager (anApplication: SelfcareApplication) : BaseController(anApplication) {

    /**
     * Keyed by Session, so lookups rely on Session's equals and hashCode.
     */
    private val viewModels: HashMap<Session, OptinRepository> = HashMap()

    override fun onStart() {
        super.onStart()

        viewModels.clear()
    }

    override fun onStop() {
        super.onStop()

        // Calling onStart here empties the repository map before the null session is sent.
        onStart()

        sendOptinEvent()
    }

    fun getOptinViewModel(h1: Session?): OptinRepository {

        // Without a session, a new repository is built on every call and is neither cached nor
        // registered.
        if (h1 == null) {
            return OptinRepository(application)
        }

        var b1 = viewModels[h1]

        if (b1 == null) {
            b1 = OptinRepository(application, h1.account, h1)
            viewModels[h1] = b1

            addRepositories(b1)
        }

        return b1
    }

    fun openUrl(url: String) {
        IntentLauncher.openUrlTracked(application, url, null)
    }

    fun sendPrivacySessions(currentLine: app.telecom.PhoneLine, allLines: List<app.telecom.PhoneLine>) {
        val b1 = PrivacyRepositoryFactory.get()

        // Landline numbers map to E_CLIENT and every other number to OTHER; the same rule applies
        // to the current line and to each entry of allLines.
        b1.setActivePrivacySession(
            PrivacySession(
                accountId = currentLine.number,
                type = if (ProductTypes.isLandlineNumber(currentLine.number)) PrivacySession.Type.E_CLIENT else PrivacySession.Type.OTHER
            ),
            allSessions = allLines.map {
                PrivacySession(
                    accountId = it.number,
                    type = if (ProductTypes.isLandlineNumber(it.number)) PrivacySession.Type.E_CLIENT else PrivacySession.Type.OTHER
                )
            }
        )
    }

    fun sendPrivacySession(
        currentLine: String
    ) {
        PrivacyRepositoryFactory.get().sendSession(
            PrivacySession(
                accountId = currentLine,
                type = if (ProductTypes.isLandlineNumber(currentLine)) PrivacySession.Type.E_CLIENT else PrivacySession.Type.OTHER
            )
        )
    }

    private fun sendOptinEvent() {
        PrivacyRepositoryFactory.get().sendSession(
            null
        )
    }

    companion object {
        private val LOGGER = org.slf4j.LoggerFactory.getLogger(PrivacyManager::class.java)
        fun requestOptinConsents() {
            // The coroutine runs on the main dispatcher in a new scope that nothing holds or
            // cancels, so the load is fire-and-forget.
            CoroutineScope(Dispatchers.Main).launch {
                PrivacyRepositoryFactory.get().loadParcours()
            }
        }
    }

    class OptinRepository : CachedDataController3,
        ViewModelStoreOwner{

        constructor(application: SelfcareApplication) : super(application, null, null, null)

        constructor(application: SelfcareApplication, session: Line?, line: Session?) : super(application, session, line, null)

        private var showOptin = true

        private var cachedStore: ViewModelStore? = null

        /**
         * The store is created on the first request, and the same instance is returned afterwards.
         */
        override fun getViewModelStore(): ViewModelStore {
            val store = cachedStore ?: ViewModelStore()
            cachedStore = store
            return store
        }

        override val requestName: String
            get() = "optin"
        override val suffix: String
            get() = ""

        public override fun fetchData(key: String): UpdatableData? {
            getOptinRequest(key)
            return null
        }

        override fun getDatabaseKey(): String? {
            return null
        }

        protected fun getOptinRequest(key: String): BaseScreen? {
            return null
        }

        fun manageRequestConsents(activity: MainActivity) {
            // showOptin is cleared even when optinView is null, so every later call does nothing.
            // The !! on the privacy session throws if the conversion returns null while a view
            // exists.
            if (showOptin) {
                val session = session2.toPrivacySession()
                activity.optinView?.let {
                    it.setContent {
                        SelfcarePrivacyTheme {
                            PrivacyBackground(
                                viewModelStoreOwner = activity,
                                savedStateRegistryOwner = activity,
                                privacySession = session!!,
                                actionText = stringResource(ResourceIds.optin_action),
                                paddingBottom = DimenIds.optinBottomPadding
                            )
                        }
                    }
                }
                showOptin = false
            }
        }

        companion object {
            private val LOGGER = org.slf4j.LoggerFactory.getLogger(OptinRepository::class.java)
        }
    }
}
