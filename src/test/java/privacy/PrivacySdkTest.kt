package privacy

import app.core.CoreDataServiceInjector
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.privacy.model.PrivacyDataAnswer
import com.dalrera.android.services.privacy.model.PrivacyParcours
import com.dalrera.android.services.privacy.model.PrivacySession
import com.welvelia.android.redmoncompte.MonCompteApplication
import com.welvelia.android.selfcare.webservice.PrivacyStubFixture
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The privacy SDK that the started program builds registers its controller with PrivacySdk: the
 * consents a line is asked come from the privacy service (the operator stand-in), its answers are
 * saved there and read back, the line is not asked again within the gel, and a changed answer is
 * marked for the services' next sync.
 */
@RunWith(RobolectricTestRunner::class)
class PrivacySdkTest : PrivacyStubFixture() {

    @Before
    fun signIn() {
        // The line is signed in: the app holds its CAS token.
        (RuntimeEnvironment.getApplication() as MonCompteApplication).appComponent.getBillingDetails().emitInBackground("cas-token")
    }

    @Test
    fun answersSavedThroughTheRegisteredRepositoryAreReadBack() = runBlocking {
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
        // The changed consents wait for the services' next sync.
        val requestState = CoreDataServiceInjector.requireInstance().coreDataService.loadDatabase()!!.realtimeTagDao().getRequestConfig()!!
        assertTrue(requestState.consentsChangedTs > 0)
    }
}
