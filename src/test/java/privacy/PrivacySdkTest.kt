package privacy

import analytics.AnalyticsEvent
import android.app.Application
import android.os.Looper
import app.config.ConfigSource
import app.config5.AppConfig
import app.xms.XmsInjector
import app.xms.XmsInjectorConfig
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.privacy.model.PrivacyDataAnswer
import com.dalrera.android.services.privacy.model.PrivacyParcours
import com.dalrera.android.services.privacy.model.PrivacySession
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import operator.OperatorStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import poll.repository.EventTracker
import privacy.api.PrivacyConsentSetter
import privacy.api.PrivacyDependencies
import setup.ServicesSetup
import setup.ServicesSetupDataService

/**
 * The privacy SDK once built registers its controller with PrivacySdk: the consents a line is
 * asked come from the privacy service (the operator stand-in), its answers are saved there and
 * read back, and the line is not asked again within the gel; the consents screen's view model
 * shows them and saves the user's choice.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrivacySdkTest {

    private lateinit var stub: OperatorStubServer

    @Before
    fun startStub() {
        stub = OperatorStubServer(0)
        stub.start()
        stub.addLine("0612345678", "Forfait 20 Go", 20_000)
    }

    @After
    fun stopStub() = stub.stop()

    private val events = mutableListOf<Event>()
    private var consentGiven = false

    private fun buildSdk() {
        val context = RuntimeEnvironment.getApplication()
        val setup = object : ServicesSetupDataService {
            override val setup = ServicesSetup.current.copy(baseUrl = stub.baseUrl())
        }
        val settings = AppConfig.newBuilder().setContext(context).setSetupDataService(setup)
            .setAutoStart(true) // test mode: a plain database
            .setXmsInjector(XmsInjector(context, XmsInjectorConfig(false, XmsInjectorConfig.PlatformPolicy.AUTO)))
            .build()
        val tracker = object : EventTracker {
            override fun onEvent(event: Event) { events.add(event) }
            override fun onReportResult(report: AnalyticsEvent, dataResult: DataResult<*, *>) = Unit
        }
        val remoteConfig = object : ConfigSource {
            override fun getConfigValue(key: String, section: String?, defaultValue: String?) = defaultValue
            override suspend fun fetchConfiguration(): String? = null
            override fun getCurrentConfigurationFromCache(key: String, section: String?): String? = null
            override fun observeConfiguration(key: String, fallback: String?) = flowOf(fallback)
            override suspend fun fetchValue(key: String, defaultValue: String?) = defaultValue
        }
        DalreraPrivacy.newBuilder()
            .setApplicationSettings(settings)
            .setPrivacyConfig(PrivacyConfig(privacySource = "selfcare"))
            .setPrivacyCallback(object : PrivacyDependencies {
                override val dataStore = tracker
                override val httpClient = OkHttpClient()
                override val apiClient = remoteConfig
                override suspend fun fetchSession(session: PrivacySession) = "token-" + session.identifiant
                override val eventLogger = tracker
            })
            .setPrivacyDataServiceListener(object : PrivacyConsentSetter {
                override suspend fun setConsentGiven(value: Boolean): Any? { consentGiven = value; return null }
            })
            .build()
    }

    @Test
    fun answersSavedThroughTheRegisteredRepositoryAreReadBack() = runBlocking {
        buildSdk()
        val repository = PrivacySdk.getInstance()
        val session = PrivacySession("0612345678")
        assertTrue(repository.getPendingAnswers(session))

        val asked = repository.submitParcours(session, PrivacyParcours.SETTINGS, false, null) as DataResult.Success
        assertFalse(repository.getPendingAnswers(session))
        val answer = PrivacyDataAnswer()
        answer.privacyPurposeList.addAll(asked.result.privacyPurposeList.onEach { it.newValue = !it.currentValue })
        assertTrue(repository.saveAnswer(session, answer) is DataResult.Success)

        val again = repository.submitParcours(session, PrivacyParcours.SETTINGS, false, null) as DataResult.Success
        assertEquals(answer.privacyPurposeList.map { it.newValue }, again.result.privacyPurposeList.map { it.currentValue })
        assertTrue(consentGiven)
        assertTrue(events.isNotEmpty())
    }

    @Test
    fun consentsScreenSavesTheUsersAnswers() {
        buildSdk()
        val viewModel = consents.PrivacyViewModel(RuntimeEnvironment.getApplication(), isAutomatic = false)
        viewModel.start(PrivacySession("0612345678"), PrivacyParcours.SETTINGS, true)
        awaitMain { viewModel.stateFlow.value.privacyPurposes.isNotEmpty() }

        viewModel.setAllConsents(true)
        viewModel.submitConsents()
        // Changed consents saved from the settings ask for the app's restart.
        awaitMain { viewModel.stateFlow.value.displayWarningBeforeKillApp }

        val again = runBlocking { PrivacySdk.getInstance().submitParcours(PrivacySession("0612345678"), PrivacyParcours.SETTINGS, false, null) }
        assertTrue((again as DataResult.Success).result.privacyPurposeList.all { it.currentValue })
    }

    private fun awaitMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue(System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
