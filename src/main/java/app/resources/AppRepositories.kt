package app.resources

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import privacy.PrivacyConfig

/** The app's shared state holders, reached through SelfcareApplication.repositories(). */
class AppRepositories(private val dataManager: DataManager) {

    private val errors = ErrorRepository(dataManager)
    private val privacyState = PrivacyStateRepository()
    private val notifications = NotificationsViewModel()

    fun errorRepository(): ErrorRepository = errors

    fun privacyStateRepository(): PrivacyStateRepository = privacyState

    fun notificationsViewModel(): NotificationsViewModel = notifications

    /** Whether errors are shown for a line: a setting kept per line, on unless turned off. */
    class ErrorRepository(private val dataManager: DataManager) {
        fun isErrorEnabled(lineNumber: String): Boolean =
            dataManager.preferences.getInt("error_enabled_$lineNumber", 1) != 0
    }

    /** The privacy SDK's settings and mode, as last read for the current line. */
    class PrivacyStateRepository {
        private val state = MutableStateFlow<Pair<PrivacyConfig, Boolean>?>(null)

        val privacyState: StateFlow<Pair<PrivacyConfig, Boolean>?> get() = state

        fun updatePrivacyState(parameters: PrivacyConfig, privacyModeEnabled: Boolean) {
            state.value = parameters to privacyModeEnabled
        }
    }

    /** The notification list's filter: the line whose notifications are shown (null: all). */
    class NotificationsViewModel {
        val filterLiveDataWrapper = MutableLiveData<String?>(null)
    }
}
