package app.appmanager

import android.app.Application
import com.welvelia.android.redmoncompte.FreshStores
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The start's version check: each swap hands back the version stored before it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppManagerPrefsTest {

    @get:Rule val stores = FreshStores()

    @Test
    fun swapReturnsThePreviouslyUsedVersion() {
        val ctx = RuntimeEnvironment.getApplication()
        assertNull(AppManagerPrefs.swapUsedVersion(ctx, "1.2"))
        assertEquals("1.2", AppManagerPrefs.swapUsedVersion(ctx, "1.3"))
        assertEquals("1.3", AppManagerPrefs.swapUsedVersion(ctx, null))
        assertEquals("1.3", AppManagerPrefs.swapUsedVersion(ctx, "1.3"))
    }
}
