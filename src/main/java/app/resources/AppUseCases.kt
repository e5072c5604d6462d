package app.resources

import app.activation5.StartupStage
import com.dalrera.android.services.privacy.model.PrivacySession
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import privacy.PrivacySdk

/** The app's steps run from the main screen, reached through SelfcareApplication.useCases(). */
class AppUseCases {

    private val privacyAnswers = PrivacyAnswersUseCase()
    private val privacyUpdate = PrivacyUpdateUseCase()
    private val startup = StartupUseCase()

    fun privacyAnswersUseCase(): PrivacyAnswersUseCase = privacyAnswers

    fun privacyUpdateUseCase(): PrivacyUpdateUseCase = privacyUpdate

    fun startupUseCase(): StartupUseCase = startup

    /** Sends the consent answers still waiting to be sent, once the line's session is the active one. */
    class PrivacyAnswersUseCase {
        suspend fun execute(lineNumber: String) {
            PrivacySdk.getInstance().setActivePrivacySession(PrivacySession(lineNumber))
            PrivacySdk.getInstance().syncAnswers()
        }
    }

    /** Brings the line's privacy session up to date with the SDK. */
    class PrivacyUpdateUseCase {
        suspend fun execute(lineNumber: String) {
            PrivacySdk.getInstance().updateSession(PrivacySession(lineNumber))
        }
    }

    /** The start-up stage the app is in: each execute moves it to the given stage. */
    class StartupUseCase {
        private val current = MutableStateFlow<StartupStage>(StartupStage.IdleStage.instance)

        val stage: StateFlow<StartupStage> get() = current

        fun execute(stage: StartupStage) {
            current.value = stage
        }
    }
}
