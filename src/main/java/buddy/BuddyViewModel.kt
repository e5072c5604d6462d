/*
 * Turns the controller's sessions, selected account and selected line into a list of account
 * cards, exposed as a StateFlow, and tracks which session is being switched to. Each emission of
 * any of the three source flows rebuilds the whole list through buildUiModel, which drops sessions
 * without UserCogere settings and maps each usable line to a line model. selectUser marks a
 * session, asks the current activity to switch to it on a background dispatcher and clears the
 * mark when that job ends; setUser and clearUser set the mark directly.
 */
package buddy

import app.account.Session
import app.activation5.ActivationStatus
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.R
import app.resources.SelfcareApplication
import com.welvelia.android.selfcare.data.controller.AccountSessionController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import app.buddy.BuddyAccountUiModel
import app.buddy.BuddyLineModel
import app.telecom.UserCogere
import app.appointment.slot.UiText
import accounts.ProductTypes

class BuddyViewModel(
    private val application: SelfcareApplication,
    accountDataController: AccountSessionController,
) : ViewModel() {
    /**
     * A session is marked selected when its account equals the selected account, and the selected
     * line's callback number, possibly null, decides which line is highlighted.
     */
    private val user: Flow<List<BuddyAccountUiModel>> =
        combine(
            accountDataController.accountFlow,
            accountDataController.lineFlow,
            accountDataController.sessions,
        ) { selected, accountLine, sessions ->
            sessions.mapNotNull { buildUiModel(it, it.account == selected?.account, accountLine?.line?.callbacks?.number) }
        }
    /**
     * Upstream stays collected for five seconds after the last subscriber leaves; before the first
     * emission the state is an empty list.
     */
    val uiState: StateFlow<List<BuddyAccountUiModel>> = user.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    // Currently selected user
    private val selectedUser = mutableStateOf<Session?>(null)

    /**
     * Reads Compose state, so composables that read it recompose when the selection changes.
     */
    val _selectedUser: Session?
        get() = selectedUser.value

    fun selectUser(
        user: Session,
        reload: Boolean,
    ) {
        setSelectedUser(user)
        // The mark is cleared when the job completes for any reason, including failure or
        // cancellation; with no current activity the job ends without switching and the mark is
        // cleared.
        viewModelScope.launch(Dispatchers.Default) {
            application.currentActivity?.switchUserAsync(user, reload)
        }.invokeOnCompletion {
            setSelectedUser(null)
        }
    }

    fun setUser(user: Session) {
        setSelectedUser(user)
    }

    fun clearUser() {
        setSelectedUser(null)
    }

    private fun setSelectedUser(user: Session?) {
        selectedUser.value = user
    }

    private fun buildDisplayName(
        friendlyName: String?,
        login: String?,
    ): AnnotatedString {
        val displayName = AnnotatedString.Builder()
        // Only null falls back to the login, so an empty friendly name is shown as is; a null
        // login is passed on as an empty string.
        if (friendlyName != null) {
            displayName.append(friendlyName)
        } else {
            val sanitizedLogin = ProductTypes.extractMsisdnFromAgsLogin(login ?: "")
            displayName.append(sanitizedLogin)
        }
        return displayName.toAnnotatedString()
    }

    private fun buildUiModel(
        user: Session,
        isSelected: Boolean,
        selectedLineNumber: String?,
    ): BuddyAccountUiModel? =
        (user.settings as? UserCogere)?.let { u ->
            val hideLines = !u.isAdmin()
            val initials = u.initials
            val displayName = buildDisplayName(user.friendlyName, user.account.login)
            // The badge count is 0 when there is no store or no badge.
            val cached = user.store?.badge ?: 0
            val lines =
                u.lignes.mapNotNull {
                    if (it.isUsable && it.number.isNotEmpty()) {
                        // A line is selected only inside the selected account and only when its
                        // number matches the selected line's number.
                        BuddyLineModel(
                            iconAccessibilityResId = it.getStatusTextRes(),
                            iconResId = it.getStatusIcon(),
                            selected = isSelected && (selectedLineNumber == it.number),
                            number =
                                if (it.lineStatus == ActivationStatus.JARVIS) {
                                    // A Jarvis line with index 2 shows lineinfo_jarvis formatted
                                    // with 2, while index 0 or below uses
                                    // v2_linetab_empty_jarvisLine.
                                    if (it.index > 0) {
                                        UiText.ResourceString(R.string.lineinfo_jarvis, it.index)
                                    } else {
                                        UiText.ResourceString(R.string.v2_linetab_empty_jarvisLine)
                                    }
                                } else {
                                    UiText.PlainText(ProductTypes.formatPhoneNumber(it.number))
                                },
                            pseudo =
                                if (it.lineStatus == ActivationStatus.TERMINATED) {
                                    // Terminated lines get a fixed resource pseudo whatever their
                                    // own pseudo is; otherwise a missing or empty pseudo becomes
                                    // null.
                                    UiText.ResourceString(R.string.v2_line_hidden_suspended)
                                } else {
                                    it.pseudo?.takeIf { name -> name.isNotEmpty() }?.let { name -> UiText.PlainText(name) }
                                },
                        )
                    } else {
                        null
                    }
                }
            BuddyAccountUiModel(
                user = user,
                selected = isSelected,
                canManageLines = !hideLines,
                initials = initials,
                name = displayName,
                badge = cached,
                lines = lines,
            )
        }

    companion object {
        private val logger = org.slf4j.LoggerFactory.getLogger(BuddyViewModel::class.java)
    }
}
