package app.wifi5

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import app.resources.ResourceIds
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.selfcare.data.controller.JalsaRelViewModel
import box.HomeBoxFixture
import com.welvelia.android.selfcare.webservice.await
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The home line's box wifi ("/manage_my_wifi") opened from the started main screen: the screen's
 * view model asks the services platform's home network check for the line, and the box's model
 * and account id come back (the phone is not on wifi here, so the screen says so rather than its
 * error).
 */
@RunWith(RobolectricTestRunner::class)
class HomeBoxWifiTest : HomeBoxFixture() {

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    @Test
    fun homeLineBoxCheckedThenShownNotOnItsWifi() {
        selectHomeLine()
        val main = Robolectric.buildActivity(MonCompteMain::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        main.navigateToView("/manage_my_wifi", null)
        val screen = await { main.fragmentRouter!!.currentFragment as? WifiFragment }
        val model = ViewModelProvider(screen, WifiBoxViewModel.create())[WifiBoxViewModel::class.java]
        val data = await { (model.getUiState().value.data as WifiViewData).takeIf { it.wifiSectionData.accountId != null } }
        assertEquals("ACC-77", data.wifiSectionData.accountId)
        assertEquals(BoxModel.NB7_PLUS, data.headerViewData.boxModel)
        // The check's box is kept with the line: the home network pages read it as the line's box.
        assertEquals(JalsaRelViewModel.JalsaRelInfo("ACC-77", "NB7_PLUS"), app.controller.notificationController.resolveJalsaRelInfo())
        val title = app.getString(ResourceIds.wifiNotConnectedTitle)
        await { title.takeIf { shown(screen.requireView()).contains(it) } }
    }

    /** The texts that the Compose content under [v] shows. */
    private fun shown(v: View): List<String> = when (v) {
        is ViewRootForTest -> texts(v.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
        else -> emptyList()
    }
}
