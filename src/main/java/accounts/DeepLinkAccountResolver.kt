/*
 * Decides from a deep-link URI which account line should be selected, and switches to it when
 * allowed. handleDeepLink reads the _identity, line and crmId parameters and hands them to
 * applyLinkTarget. That method looks for a match through findMatchingSession, or creates a line
 * when the id looks like a phone number or email. Parameterless diag links go to
 * switchToPendingSession, which prefers usable fixed lines. Results are tri-state: true when a
 * different line matched or a line was created, false when nothing needs to change, and null when
 * no rule applied. Each switch saves the root session id and tracks a deep_link event.
 */
package accounts

import android.net.Uri
import android.util.Patterns
import app.account.Line
import app.activation5.LineType
import app.selfcare.prefs.BiometryHelper
import app.telecom.UserCogere
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.data.controller.SessionUserController
import java.util.Locale
import org.slf4j.LoggerFactory

/**
 * All collaborators are read once, at construction, from the session controller's application.
 */
class DeepLinkAccountResolver(private val sessionUserController: SessionUserController) {
    private val sessionDataStore = sessionUserController.application.controller.extendedUsersController.upsLightController
    private val eventTracker = sessionUserController.application.controller.statisticsTracker
    private val accountRepository = sessionUserController.application.sessionRepository
    private val pendingLinkState = sessionUserController.application.controller.accountSessionController
    private val featureFlags = sessionUserController.application.controller.configurationDataController

    companion object {
        private val LOGGER = LoggerFactory.getLogger(DeepLinkAccountResolver::class.java)

        /**
         * True when any of the four identifying query parameters is present, whatever its value.
         */
        fun hasAuthParams(uri: Uri) =
                uri.queryParameterNames.contains("_identity")
                        || uri.queryParameterNames.contains("line")
                        || uri.queryParameterNames.contains("crmId")
                        || uri.queryParameterNames.contains("login")
    }

    /**
     * Takes the first usable cached line whose contractNumber equals the login. The child is
     * created from that line's number, not from the login.
     */
    private fun resolveByLogin(login: String, childSession: Line, cacheData: UserCogere?): Line? {
        cacheData?.lignes?.firstOrNull { it.isUsableWithoutTerminated && login == it.contractNumber }?.let {
            return childSession.createChild(it.number).also { child -> child.derived = false }
        }
        return null
    }

    private fun resolveByIdentity(
            identity: String,
            childSession: Line,
            cacheData: UserCogere?
    ): Line? {
        // Takes the first usable cached line whose number equals identity, so the child is created
        // from identity itself.
        cacheData?.lignes?.firstOrNull { it.isUsableWithoutTerminated && identity == it.number }?.let {
            return childSession.createChild(identity).also { child -> child.derived = false }
        }
        return null
    }

    /**
     * First returns false when accountId is already the active login and the link adds no narrower
     * target, or names the current line. It then tries a matching session and, failing that,
     * creates a new line.
     */
    private fun applyLinkTarget(
            accountId: String?,
            deeplinkLineLogin: String?,
            ftthLoginParam: String?,
            canChangeAccount: Boolean,
            allowReselectingAccount: Boolean,
            isFixed: Boolean?
    ): Boolean? {
        if (accountId != null) {
            if (accountId == sessionUserController.activeLine?.login) {
                if (deeplinkLineLogin == null && ftthLoginParam == null && isFixed == null) {
                    return false
                }

                // Le user actif est déjà le bon
                if (deeplinkLineLogin != null && deeplinkLineLogin == sessionUserController.currentStateItem?.number) {
                    return false
                }
                if (ftthLoginParam != null && ftthLoginParam == sessionUserController.currentStateItem?.number) {
                    return false
                }
            }
        }

        // When the matching line is the same as the selected one, takeIf yields null and the code
        // falls through to return false.
        findMatchingSession(accountId, deeplinkLineLogin, ftthLoginParam, allowReselectingAccount, isFixed)
                ?.let { matchingSession ->
                    sessionUserController.selectedLineCopy
                            .takeIf { !it.isSameLine(matchingSession) }
                            ?.let {
                                if (canChangeAccount) {
                                    sessionUserController.setSelectedLine(matchingSession)
                                    saveActiveSession(matchingSession.root)
                                    eventTracker.applyTo(
                                            Event.newBuilder()
                                                    .type("deep_link")
                                                    .key("switch_user")
                                    )
                                }
                                // Returns true even when canChangeAccount is false. The caller
                                // then learns that another line matched, although the selection
                                // was left unchanged.
                                return true
                            }
                    return false
                }

        // Si aucune session ne correspond et que la redirection est autorisée
        if (!allowReselectingAccount && canChangeAccount && isContactValue(accountId)) {
            eventTracker.applyTo(
                    Event.newBuilder()
                            .type("deep_link")
                            .key("create_user")
            )

            accountId?.let {
                // The new line is stored, updated, selected and then saved as the active session,
                // in that order.
                accountRepository.createLine(it)
                        .also { accountRepository.updateLine(it) }
                        .also { sessionUserController.setSelectedLine(it) }
                        .also { saveActiveSession(it.root) }
                return true
            }
        }
        return null
    }

    /**
     * Uses the pending account's settings when they are UserCogere, otherwise the current user. It
     * first looks for a usable fixed line under the selected line, then across all lines. It
     * returns null when neither search finds one.
     */
    private fun switchToPendingSession(): Boolean? {
        val pendingUser = (pendingLinkState.accountFlow.value?.settings as? UserCogere) ?: sessionUserController.currentUser
        val deeplinkIsFixed = true
        // The pending user's cached lines are searched, but any child is created under the
        // currently selected line.
        findSessionByType(deeplinkIsFixed, pendingUser, sessionUserController.selectedLineCopy)?.let { line ->
            sessionUserController.selectedLineCopy
                    .takeIf { !it.isSameLine(line) }
                    ?.let {
                        sessionUserController.setSelectedLine(line)
                        saveActiveSession(line.root)
                        eventTracker.applyTo(
                                Event.newBuilder()
                                        .type("deep_link")
                                        .key("switch_user")
                        )
                        return true
                    }
            return false
        }
        findAnySession(deeplinkIsFixed)?.let { line ->
            sessionUserController.selectedLineCopy
                    .takeIf { !it.isSameLine(line) }
                    ?.let {
                        sessionUserController.setSelectedLine(line)
                        saveActiveSession(line.root)
                        eventTracker.applyTo(
                                Event.newBuilder()
                                        .type("deep_link")
                                        .key("switch_user")
                        )
                        return true
                    }
            return false
        }
        return null
    }

    /**
     * A phone number here is only a length of 10 or 14 with an "06" or "07" prefix; the other
     * characters are not checked. Anything else must match the platform email pattern.
     */
    private fun isContactValue(identity: String?): Boolean {
        // Vérification si c'est un numéro de téléphone
        identity?.let {
            if ((it.length == 10 || it.length == 14) && (it.startsWith("06") || it.startsWith("07"))) {
                return true
            }

            // Vérification si c'est une adresse mail
            val emailPattern = Patterns.EMAIL_ADDRESS
            if (emailPattern.matcher(it).matches()) {
                return true
            }
        }

        return false
    }

    /**
     * Scans only the selected line when reselecting, otherwise every known line, in list order,
     * and returns the first hit. Lines without cached data are skipped.
     */
    private fun findMatchingSession(
            accountId: String?,
            deeplinkLineLogin: String?,
            ftthLoginParam: String?,
            isBeingReselect: Boolean,
            isFixed: Boolean?
    ): Line? {
        (if (isBeingReselect)
            listOf(sessionUserController.selectedLineCopy)
        else
            sessionUserController.lines.orEmpty().toList())
                .forEach { session ->
                    val cacheData = sessionDataStore.loadCachedFor(session) as UserCogere?

                    if (cacheData != null) {
                        // accountId is matched against the cached logins plus idAsc. On a match,
                        // the line parameter, then crmId, then line type narrow the result, and
                        // the session itself is the fallback. This ends the scan even when nothing
                        // narrower matched.
                        accountId?.let { id ->
                            cacheData.logins
                                    .toMutableList<String?>()
                                    .let { logins ->
                                        logins.add(cacheData.idAsc)
                                        // toMutableList makes a copy, so adding idAsc does not
                                        // change the cached logins list.
                                        logins
                                    }
                                    .firstOrNull { id == it }
                                    ?.let {
                                        // Login ou ID asc correspondant
                                        deeplinkLineLogin?.let { identity ->
                                            resolveByIdentity(identity, session, cacheData)?.let {
                                                return it
                                            }
                                        }

                                        ftthLoginParam?.let { login ->
                                            resolveByLogin(login, session, cacheData)?.let {
                                                return it
                                            }
                                        }

                                        isFixed?.let { forcedDefaultIsTypeFixed ->
                                            findSessionByType(
                                                    forcedDefaultIsTypeFixed,
                                                    cacheData,
                                                    session
                                            )
                                                    ?.let {
                                                        return it
                                                    }
                                        }

                                        return session
                                    }
                        }

                        // Without an accountId match, the line and crmId parameters are still
                        // tried against this session before moving to the next one.
                        deeplinkLineLogin?.let { identity ->
                            resolveByIdentity(identity, session, cacheData)?.let {
                                return it
                            }
                        }

                        ftthLoginParam?.let { login ->
                            resolveByLogin(login, session, cacheData)?.let {
                                return it
                            }
                        }
                    }
                }
        return null
    }

    /**
     * Returns the first usable line of the requested type across all sessions that have cached
     * data.
     */
    private fun findAnySession(
            reselectedIsFixed: Boolean
    ): Line? {
        sessionUserController.lines.orEmpty()
                .forEach {
                    val cacheData = sessionDataStore.loadCachedFor(it) as UserCogere?

                    if (cacheData != null) {
                        findSessionByType(reselectedIsFixed, cacheData, it)
                                ?.let {
                                    return it
                                }
                    }
                }
        return null
    }

    /**
     * Terminated or unusable lines are skipped. A null isFixed accepts the first usable line of
     * any type, while true or false accepts only fixed or only mobile lines.
     */
    private fun findSessionByType(
            isFixed: Boolean?,
            cacheData: UserCogere?,
            childSession: Line
    ): Line? {
        cacheData?.lignes?.forEach {
            if (!it.isUsableWithoutTerminated)
                return@forEach

            if (it.lineType is LineType.FixedLine && isFixed == true
                    || it.lineType is LineType.MobileLine && isFixed == false
                    || isFixed == null
            ) {
                return childSession
                        .createChild(it.number)
                        .also {
                            it.derived = false
                        }
            }
        }
        return null
    }

    /**
     * Finds a line whose cached idAsc equals ascId but whose login differs, compared in lower case
     * under Locale.ROOT so the device locale cannot change the case mapping.
     */
    fun findSessionByAscId(ascId: String, login: String) =
            sessionUserController.lines.orEmpty()
                    .firstOrNull { it ->
                        val cacheData = sessionDataStore.loadUserCogere(it)

                        cacheData?.idAsc == ascId
                                && it.login?.lowercase(Locale.ROOT) != login.lowercase(Locale.ROOT)
                    }

    /**
     * Nothing is saved when the id is -1. Otherwise the root's id is stored, not the id of the
     * line passed in.
     */
    private fun saveActiveSession(it: Line) {
        if (it.id != -1) {
            BiometryHelper.saveSelectedSessionId(sessionUserController.application, it.root.id)
        }
    }

    /**
     * @return A null return value means nothing happened because general conditions were not met.
     */
    fun handleDeepLink(uri: Uri?, canChangeAccount: Boolean, allowReselectingAccount: Boolean): Boolean? {
        // A null URI gives false, not null, so callers see "nothing to change".
        if (uri == null) {
            return false
        }

        // The diag-path flag doubles as the isFixed hint, so diag links prefer fixed lines and
        // other links prefer mobile lines.
        val deeplinkHasDiagPath = uri.hasDiagPath()
        val accountId = PagerUrls.getQueryParameterValue(uri, "_identity")
        val deeplinkLineLogin = PagerUrls.getQueryParameterValue(uri, "line")
        val ftthLoginParam = PagerUrls.getQueryParameterValue(uri, "crmId")

        // The identifying parameters take priority over the path-based rules below.
        if (accountId != null || deeplinkLineLogin != null || ftthLoginParam != null) {
            return applyLinkTarget(
                    accountId,
                    deeplinkLineLogin,
                    ftthLoginParam,
                    canChangeAccount,
                    allowReselectingAccount,
                    deeplinkHasDiagPath
            )
        } else if (deeplinkHasDiagPath) {
            return switchToPendingSession()
        } else if (uri.path?.startsWith("/activation") == true) {
            // An activation link without refCmd, or one whose login is already selected, needs no
            // change. Any other activation link returns null.
            val refCmd = uri.getQueryParameter("refCmd")
            val login = uri.getQueryParameter("login")
            if (refCmd == null) {
                return false
            }
            return if (login != null && login == sessionUserController.selectedLineCopy.login) {
                false
            } else {
                null
            }
        } else if (uri.path?.startsWith("/account/finalization") == true) {
            val login = uri.getQueryParameter("login")
            // Compares against the active line's displayedLogin, not its login.
            return if (login != null && login == sessionUserController.activeLine?.displayedLogin) {
                false
            } else {
                null
            }
        }

        // Any other path needs no change.
        return false
    }

    fun removeWrongAccounts() {
        // The flag is checked here and again inside removeWrongAccount. Each stored line with a
        // cached idAsc is passed on.
        if (featureFlags.isFeatureEnabled("firebase_feature_remove_wrong_accounts", false)) {
            accountRepository.loadLines().forEach {
                sessionDataStore.loadUserCogere(it)?.idAsc?.let { ascId ->
                    removeWrongAccount(ascId)
                }
            }
        }
    }

    fun removeWrongAccount(ascId: String) {
        if (featureFlags.isFeatureEnabled("firebase_feature_remove_wrong_accounts", false)) {
            // Runs only when a stored line's login equals the ascId. The removed Line is built
            // with that login, and its id comes from loginHashCode.
            if (accountRepository.hasLogin(ascId)) {
                eventTracker.applyTo(
                        Event.newBuilder()
                                .type("account_creation")
                                .key("wrong_format_deleted")
                                .addToKvStore("login", ascId)
                )
                Line().apply {
                    this.login = ascId
                    this.isActive = true
                }.also {
                    it.id = it.loginHashCode()
                    accountRepository.removeLine(it, true)
                }
            }
        }
    }
}
