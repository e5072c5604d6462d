package app.activation5

import account.AccountEligibility
import account.AccountFinalizationEligibility
import account.AccountFirstConnectionEligibility
import account.AccountRescueEligibility
import account.EligibilityHolder
import account.TransformationEligibility
import accounts.ProductTypes
import app.account.eligibility.AccountEligibilityController
import app.navigation2.FetchState
import app.telecom.Line
import app.telecom.UserCogere
import com.welvelia.android.selfcare.webservice.WebServiceException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch

class LineRefresher(
    private val accountRepository: AccountEligibilityController,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    companion object {
        private val LOG = org.slf4j.LoggerFactory.getLogger(LineRefresher::class.java)
    }


    /**
     * Takes the first active eligibility in the order rescue, transformation, finalization, first
     * connection, and maps it to its action; with none active the action is AllGood.
     */
    private fun dispatchActiveLine(
        data: AccountEligibility,
        onSuccess: (AccountEligibility.EligibilityAction) -> Unit
    ) {
        val eligibilities = mutableListOf<EligibilityHolder>()
        eligibilities.add(data.rescueEligibility)
        eligibilities.add(data.transformationEligibility)
        eligibilities.add(data.finalizationEligibility)
        eligibilities.add(data.firstConnection)

        val activeEligibility = eligibilities.filter { it.genericEligibility.eligibility }
            .firstOrNull()

        val action = when (activeEligibility) {
            is AccountRescueEligibility ->
                AccountEligibility.EligibilityAction.NeedRescueAction(activeEligibility)
            is TransformationEligibility ->
                AccountEligibility.EligibilityAction.NeedTransformationAction(activeEligibility)
            is AccountFinalizationEligibility ->
                AccountEligibility.EligibilityAction.NeedFinalizationAction(activeEligibility)
            is AccountFirstConnectionEligibility ->
                AccountEligibility.EligibilityAction.NeedFirstConnectionAction(activeEligibility)
            //since no active eligibility return ok
            else -> AccountEligibility.EligibilityAction.AllGood
        }
        // Runs on the caller's thread, which is the dispatcher thread when reached from refresh.
        onSuccess(action)
    }


    /**
     * Refresh the account status and return directly the expected action
     * to realise according to already fetched data
     * it can be ready to use / transform / finish-transform / rescue
     *
     * @param forceRefreshCache invalidate cache before refreshing
     * @param onSuccess callback to handle logic when loading is done without error
     */
    fun refresh(
        forceRefreshCache: Boolean,
        onSuccess: (AccountEligibility.EligibilityAction) -> Unit
    ): Unit = synchronized(this) {
        // Each call gets a fresh scope that nothing cancels, so calls run concurrently;
        // synchronized covers only the launch, not the collection.
        CoroutineScope(dispatcher + SupervisorJob()).launch {
            if (forceRefreshCache) {
                // Must finish before observe starts, so the observation follows the invalidation.
                accountRepository.removeCache()
            }

            accountRepository
                .createResultFlow(true)
                .transformWhile {
                    // Each state is emitted, and the flow completes after the first up_to_date or
                    // error state instead of observing forever.
                    emit(it)
                    it.status != FetchState.up_to_date && it.status != FetchState.error
                }
                .collect {
                    // A failure ends the flow silently: onSuccess is never called on error.
                    if (it.error != null || it.status == FetchState.error) {
                        return@collect
                    }

                    val data = it.data ?: return@collect
                    // Loading states are skipped, so onSuccess runs at most once, on the
                    // up_to_date state, and only if it carries data.
                    if (it.status == FetchState.up_to_date) {
                        dispatchActiveLine(data, onSuccess)
                    }
                }
        }
    }

    /**
     * Synchronous; does nothing when no data is cached.
     */
    fun loadCurrentLine(onSuccess: (AccountEligibility.EligibilityAction) -> Unit) {
        (accountRepository.loadData() as AccountEligibility?)?.let { data ->
            dispatchActiveLine(data, onSuccess)
        }
    }

    /**
     * Refresh the account status in background
     */
    fun startMonitoring(): Unit = synchronized(this) {
        CoroutineScope(dispatcher + SupervisorJob()).launch {

            // Unlike refresh, always forces the cache to be invalidated first.
            accountRepository.removeCache()

            accountRepository
                .createResultFlow(true)
                .transformWhile {
                    emit(it)
                    it.status != FetchState.up_to_date && it.status != FetchState.error
                }
                .collect {
                    if (it.error != null || it.status == FetchState.error) {
                        return@collect
                    }

                    it.data ?: return@collect
                    if (it.status == FetchState.unset) {
                        //TODO dispatch event such as stopPolling, displayErrorMessage, ...
                    }
                }
        }
    }

    /**
     * Check if the current account is eligible to go further in the home screen
     * @throws WebServiceException if user not eligible
     */
    @Throws(WebServiceException::class)
    fun checkEligibility(aUser: UserCogere, line: Line?) {
        // Order matters: the srr and mayotte codes win over the admin and line checks.
        if (aUser.isFixeEnabled) {
            throw WebServiceException(86, "srr")
        }

        if (aUser.isMobileEnabled) {
            throw WebServiceException(87, "mayotte")
        }

        if (!aUser.isAdmin()) {
            throw WebServiceException(8, "NOT_ADMIN")
        }

        // A null line or an Unknown type falls to else and is rejected with code 8.
        when (line?.lineType) {
            is LineType.FixedLine -> {
                // Fixed lines pass for fixed admins, or when the line is still in activation.
                if (!aUser.isActive && !line!!.isInActivation) {
                    throw WebServiceException(8, line.extraLabel)
                }
            }

            is LineType.MobileLine -> {
                // A mobile offer passes without mobile admin rights; otherwise enterprise offers
                // get code 80 and the rest code 8.
                val isUserAuthorized =
                    aUser.isMobileAdmin() || ProductTypes.isMobileOffer(line!!.extraLabel)

                if (!isUserAuthorized) {
                    val isB2B = ProductTypes.isEnterpriseOffer(line.extraLabel)
                    if (isB2B) {
                        throw WebServiceException(80, line.extraLabel)
                    }
                    throw WebServiceException(8, line.extraLabel)
                }

            }

            else -> {
                throw WebServiceException(8, "UNKNOWN")
            }
        }
    }

    /**
     * Poll the cached account eligibility (at most 10 times, every 500 ms) until it is available.
     * Returns whether the eligibility for [phase] is active,
     * false for the rescue phase or when no eligibility could be loaded.
     */
    suspend fun awaitLineReady(phase: account.Phase): Boolean {
        var eligibility = when (phase) {
            // Rescue returns false at once, without reading or polling the cache.
            account.Phase.Rescue -> return false
            account.Phase.FirstConnection,
            account.Phase.Transformation,
            account.Phase.Finalization ->
                accountRepository.fetchCachedData() as AccountEligibility?
        }
        var attempts = 0
        // At most 10 extra reads after the first, so about 5 s of waiting: 10 × 500 ms.
        while (attempts < 10 && eligibility == null) {
            attempts++
            delay(500)
            eligibility = accountRepository.fetchCachedData() as AccountEligibility?
        }
        if (eligibility == null) return false
        val genericEligibility = when (phase) {
            account.Phase.Rescue -> eligibility.rescueEligibility.genericEligibility
            account.Phase.FirstConnection -> eligibility.firstConnection.genericEligibility
            account.Phase.Transformation -> eligibility.transformationEligibility.genericEligibility
            account.Phase.Finalization -> eligibility.finalizationEligibility.genericEligibility
        }
        return genericEligibility.eligibility
    }

    /**
     * Check if the current account is eligible to go further in the home screen
     */
    fun isEligible(aUser: UserCogere, line: Line?): Boolean {
        // Any WebServiceException becomes false, so the error code is lost.
        return try {
            checkEligibility(aUser, line)
            true
        } catch (e: WebServiceException) {
            false
        }
    }

}
