package app.core

import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.redmoncompte.MonCompteApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The services SDK as the started application sets it up: an event handed to its event tracker
 * is kept as a realtime tag of the open session in the services' encrypted database (SQLCipher,
 * through the device stand-in).
 */
@RunWith(RobolectricTestRunner::class)
class ServicesTagsTest {

    @Test
    fun anEventIsKeptAsATagOfTheSession() = runBlocking {
        assertTrue(RuntimeEnvironment.getApplication() is MonCompteApplication)
        val services = CoreDataServiceInjector.requireInstance()

        services.databaseStore.onEvent(Event.newBuilder().typeView().key("dashboard").build())

        val dao = services.coreDataService.loadDatabase()!!.gAdIdDao()
        // All the stored tags: the earlier tests' unsent ones stay in the process's database before it.
        val deadline = System.currentTimeMillis() + 5_000
        while (dao.getTagsWithLimit(Int.MAX_VALUE).none { it.key == "dashboard" } && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val tag = dao.getTagsWithLimit(Int.MAX_VALUE).single { it.key == "dashboard" }
        val session = dao.getOpenSession()!!
        assertEquals("${RuntimeEnvironment.getApplication().packageName}-${session.ts}-${session.dbId}", tag.sessionId)
        assertTrue(session.rtTagsCount >= 1)
    }
}
