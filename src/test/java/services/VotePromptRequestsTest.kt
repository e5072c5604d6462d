package services

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.nps2.VotePromptViewModel
import app.resources.SelfcareApplication
import com.dalrera.android.services.common.api.data.DataResult
import kotlinx.coroutines.launch
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The vote prompt's two proposal requests, as a caller passes them to observePolls: the NPS
 * proposal follows the NPS request, not the Store one.
 */
@RunWith(RobolectricTestRunner::class)
class VotePromptRequestsTest : ServicesStubFixture() {

    @Test
    fun theNpsProposalShowsWhenItsRequestAgreesAndTheStoreOneRefuses() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        stub.setConfiguration(app.packageName, "core", "sunCoreWsVersion", "2")
        stub.setPolls(app.packageName, 1, 100)
        stub.setConfiguration(app.packageName, "core", "enableVoteNps", "true")
        stub.setConfiguration(app.packageName, "core", "voteNpsPeriodInDays", "1")
        stub.setConfiguration(app.packageName, "core", "voteNpsWindowInDays", "1")
        // A first launch: the services fetch the poll settings and count it.
        Robolectric.buildActivity(Activity::class.java, Intent(Intent.ACTION_MAIN)).setup()

        val viewModel = VotePromptViewModel(app)
        viewModel.viewModelScope.launch {
            viewModel.observePolls(0, { DataResult.Failure("no store") }, { DataResult.Success(Unit) })
        }
        await { viewModel.npsDialogVisible.value.takeIf { it } }
    }
}
