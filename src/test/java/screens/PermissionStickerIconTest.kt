package screens

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.help.HelpSpeedTestFragment
import com.welvelia.android.redmoncompte.MonCompteMain
import ids.StyleIds
import org.junit.Assert.assertEquals
import speedtest4.ConsentStatus
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The speed-test help screen, opened through the started main screen's router: each permission
 * sticker's button shows the info icon (the decompiled content lambdas PermissionStickerSingletons).
 */
@RunWith(RobolectricTestRunner::class)
class PermissionStickerIconTest {

    @Test
    fun speedTestHelpShowsTheStickersInfoIcons() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MonCompteMain::class.java, launch).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // As the speed test's help link opens it (app.display.SpeedTestViewModel.openHelp): consent
        // preset to accepted, so the permissions box with its two stickers shows.
        activity.navigateToView("/help/speedtest", Bundle().apply { putInt("setStatus", ConsentStatus.ACCEPTED.value) })
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val screen = activity.supportFragmentManager.fragments.filterIsInstance<HelpSpeedTestFragment>().single()
        val root = composeRoot(screen.requireView())!!
        val info = app.getString(StyleIds.info)
        val descriptions = descriptions(root.semanticsOwner.unmergedRootSemanticsNode)
        assertEquals(2, descriptions.count { it == info })
    }

    private fun composeRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }

    private fun descriptions(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + node.children.flatMap { descriptions(it) }
}
