package app.tutorial

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import app.appmanager.AppManagerPrefs
import app.resources.R
import app.ui.FadeBitmapDrawable
import app.util.ImageSizeUtils
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The first start after an update opens the tutorial, whose pages and pictures the started app's
 * CDN SDK fetches from the CDN (the operator stand-in) for the installed version and language.
 */
@RunWith(RobolectricTestRunner::class)
class TutorialAfterUpdateTest : OperatorStubFixture() {

    @get:Rule
    val stores = FreshStores()

    @Test
    fun firstStartAfterAnUpdateShowsTheTutorialFromTheCdn() {
        val app = RuntimeEnvironment.getApplication()
        // This must run before the pages are added and before the activity starts, because the
        // pages are filed under version "9.1", which matches the installed version it sets.
        updateTo91()
        val language = ImageSizeUtils.buildLanguage()
        // The third page is marked dark, so the pager is expected to hold only the first two.
        stub.addTutorialPage("9.1", language, "welcome", "background", false, 0x2E7D32)
        stub.addTutorialPage("9.1", language, "consumption", "background", false, 0x1565C0)
        stub.addTutorialPage("9.1", language, "welcome_dark", "background", true, 0x000000)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MonCompteMain::class.java, launch).setup().get()

        // The start-up screen gives way to the tutorial; its pages come, then their pictures.
        val deadline = System.currentTimeMillis() + 15_000
        var pictures: List<ImageView> = emptyList()
        var tutorial: TutorialPagerFragment? = null
        // The loop ends once a picture has been decoded, not just when the fragment exists; it
        // gives up after fifteen seconds and leaves the asserts to report the failure.
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // The nullable cast keeps a fragment that is still missing from failing the loop.
            tutorial = activity.supportFragmentManager.findFragmentByTag("tuto.tag.fg") as TutorialPagerFragment?
            pictures = tutorial?.view?.let { shownPictures(it) }.orEmpty()
            if (pictures.isNotEmpty()) break
            Thread.sleep(20)
        }
        assertNotNull("tutorial shown", tutorial)
        val view = tutorial!!.requireView()
        // The light pages of the installed version, in their order; the error stays hidden.
        assertEquals(2, view.findViewById<ViewPager2>(R.id.pager).adapter!!.itemCount)
        assertEquals(View.GONE, view.findViewById<View>(R.id.error).visibility)
        // The first page shows its picture as the CDN drew it for the screen's size.
        val bitmap = (pictures.first().drawable as FadeBitmapDrawable).bitmap
        assertEquals(180, bitmap.width)
        assertEquals(320, bitmap.height)
    }

    @Test
    fun theSystemsPackageReplacedBroadcastBeforeTheStartStillOpensTheTutorial() {
        val app = RuntimeEnvironment.getApplication()
        updateTo91()
        stub.addTutorialPage("9.1", ImageSizeUtils.buildLanguage(), "welcome", "background", false, 0x2E7D32)
        // The update's broadcast comes first and takes the used version to the new one.
        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        // Passing null here reads back the used version, which is now "9.1.0" instead of the
        // "9.0.0" that updateTo91 stored.
        assertEquals("9.1.0", AppManagerPrefs.swapUsedVersion(app, null))

        val activity = Robolectric.buildActivity(MonCompteMain::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!).setup().get()
        val deadline = System.currentTimeMillis() + 15_000
        // This waits only for the fragment to exist, since this test checks that the tutorial
        // opens and not its content.
        while (System.currentTimeMillis() < deadline &&
            activity.supportFragmentManager.findFragmentByTag("tuto.tag.fg") == null) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertNotNull("tutorial shown", activity.supportFragmentManager.findFragmentByTag("tuto.tag.fg"))
    }

    @Test
    fun withTheCdnDownTheTutorialShowsItsErrorAndLetsTheUserGoOn() {
        updateTo91()
        stub.setDown(true)
        val activity = Robolectric.buildActivity(MonCompteMain::class.java,
            RuntimeEnvironment.getApplication().let { it.packageManager.getLaunchIntentForPackage(it.packageName)!! }).setup().get()

        val deadline = System.currentTimeMillis() + 15_000
        var error: View? = null
        while (System.currentTimeMillis() < deadline && error?.visibility != View.VISIBLE) {
            shadowOf(Looper.getMainLooper()).idle()
            error = activity.supportFragmentManager.findFragmentByTag("tuto.tag.fg")?.view?.findViewById(R.id.error)
            Thread.sleep(20)
        }
        assertEquals(View.VISIBLE, error?.visibility)
        val tutorial = activity.supportFragmentManager.findFragmentByTag("tuto.tag.fg")!!.requireView()
        // The next button stays visible next to the error, so the user is not stuck on the failed
        // tutorial.
        assertEquals(View.VISIBLE, tutorial.findViewById<View>(R.id.next_button).visibility)
    }

    // Version 9.1 installed over 9.0.
    private fun updateTo91() {
        val app = RuntimeEnvironment.getApplication()
        // The shadow package manager reports the new version name while the stored used version
        // stays at the old one.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "9.1.0"
        AppManagerPrefs.swapUsedVersion(app, "9.0.0")
    }

    /**
     * Walks the view tree depth-first and keeps only image views whose drawable is a
     * FadeBitmapDrawable, which leaves out images that have not received a downloaded picture.
     */
    private fun shownPictures(view: View): List<ImageView> = when {
        view is ImageView && view.drawable is FadeBitmapDrawable -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { shownPictures(view.getChildAt(it)) }
        else -> emptyList()
    }
}
