package offer

import app.callback.CallbackFragment
import app.resources.R
import box.HomeBoxFixture
import com.welvelia.android.selfcare.webservice.await
import login4.ComposeScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import routing.open
import routing.startMain
import syvazo.SyvazoFragment

/**
 * The termination page of a home line ("/offre/syvazo"): its button asks for a callback, which opens
 * the callback form on the home lines' campaign (the page's view model navigates through the
 * fragment's controller).
 */
@RunWith(RobolectricTestRunner::class)
class SyvazoCallbackTest : HomeBoxFixture() {

    @Test
    fun aHomeLinesCallbackButtonOpensTheCallbackFormOnItsCampaign() {
        selectHomeLine()
        val main = startMain()
        main.open("/offre/syvazo")
        val page = main.supportFragmentManager.fragments.filterIsInstance<SyvazoFragment>().single()
        ComposeScreen { page.view }.click(app.getString(R.string.syvazo_button))

        val form = await { main.supportFragmentManager.fragments.filterIsInstance<CallbackFragment>().singleOrNull() }
        assertEquals("5d8b705780df1a6e3c8b4567", form.navigationData?.getString("campaignId"))
    }
}
