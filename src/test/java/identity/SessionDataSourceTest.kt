/*
 * Runs one SessionDataSource through the SessionRepository interface. One line is created from a
 * login and another is built directly; they are saved, one is made active and given a friendly
 * name. The test checks the listed lines, lookup by id, BiometryHelper's saved id and login
 * presence, then checks them again after the active line is removed.
 */
package identity

import com.welvelia.android.redmoncompte.FreshStores
import android.app.Application
import app.account.Line
import app.selfcare.prefs.BiometryHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The known lines kept on the device: saved, selected, named, found again and forgotten. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionDataSourceTest {

    /**
     * loadLines is expected to return exactly the two lines saved here, so each test must start
     * from the empty stores this rule gives.
     */
    @get:Rule val stores = FreshStores()


    @Test
    fun keepsSelectsAndForgetsTheKnownLines() {
        val ctx = RuntimeEnvironment.getApplication()
        // Typed as the interface, so every call goes through SessionRepository.
        val store: SessionRepository = SessionDataSource(ctx)
        val first = store.createLine("0612345678")
        val second = Line(7, "jean@example.org", true, "2026-01-01", "0612000000")

        store.updateLine(first)
        // Making `second` active is what makes BiometryHelper report its id, 7.
        store.saveActive(second)
        store.saveAddress(second, "M. Jean Martin")

        // The expected order is the order of saving: the created line first, then `second`.
        assertEquals(listOf("0612345678", "jean@example.org"), store.loadLines().map { it.login })
        assertEquals(7, BiometryHelper.getSavedLineId(ctx))
        assertEquals("M. Jean Martin", store.getFriendlyName(store.findById(7)!!))
        assertTrue(store.hasLogin("0612345678"))

        // After removal, id 7 is no longer found, the saved id reads -1 and the login is gone.
        store.removeLine(second, true)
        assertNull(store.findById(7))
        assertEquals(-1, BiometryHelper.getSavedLineId(ctx))
        assertFalse(store.hasLogin("jean@example.org"))
    }
}
