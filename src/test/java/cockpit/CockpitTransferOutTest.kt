package cockpit

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.views.cockpit.compose.CockpitFragment
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.loadAccount
import com.welvelia.android.selfcare.webservice.signInLine
import login4.ComposeScreen
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import routing.open
import routing.startMain

/**
 * The cockpit's result screen after its owner gives the signed-in line away ("/cockpit", against
 * the operator stand-in): another holder asked for the line's transfer, the owner accepts it from
 * the pending card, and the result's button leaves for the not-connected dashboard.
 */
@RunWith(RobolectricTestRunner::class)
class CockpitTransferOutTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    @Test
    fun theSignedInLineGivenAwayLeavesForTheNotConnectedDashboard() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        // Another holder, on the login 0655555555, asks for the transfer of the line 0612345678.
        stub.addToken("TGT-0655555555", "0655555555")
        val asked = """{"ligne":{"numero":"0612345678","crypte":false},"miseEnGestion":false}"""
        OkHttpClient().newCall(
            Request.Builder().url(stub.baseUrl() + "ws/transfert/smartphones/1.0/demande?idAppelant=0655555555")
                .header("casauthenticationtoken", "TGT-0655555555").post(asked.toRequestBody("application/json".toMediaType())).build()
        ).execute().close()
        signInLine(app, "0612345678")
        stub.addToken("TGT-0612345678", "0612345678")
        loadAccount(app)
        val main = startMain()
        main.open("/cockpit")
        val cockpit = ComposeScreen { main.supportFragmentManager.fragments.filterIsInstance<CockpitFragment>().singleOrNull()?.view }

        cockpit.click(app.getString(R.string.cockpit_line_more_details))
        cockpit.click(app.getString(ResourceIds.acceptButtonLabel))
        cockpit.waitForText(app.getString(ResourceIds.cockpitTransferSuccess))
        // The result's button; then the main thread's tasks one at a time (the dashboard's endless progress
        // animation never lets the looper idle) until the not-connected dashboard shows.
        val root = main.supportFragmentManager.fragments.filterIsInstance<CockpitFragment>().single().requireView()
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { walk(it) }
        fun roots(v: View): List<ViewRootForTest> = if (v is ViewRootForTest) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList()
        roots(root).flatMap { walk(it.semanticsOwner.unmergedRootSemanticsNode) }.last { node ->
            SemanticsActions.OnClick in node.config &&
                walk(node).any { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.equals(app.getString(ResourceIds.ok), true) } == true }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        val end = System.currentTimeMillis() + 10_000
        while (main.fragmentRouter?.currentRoute != "/dashboard/pager/not_connected") {
            assertTrue("the not-connected dashboard is not shown", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).runOneTask()
            Thread.sleep(5)
        }
    }
}
