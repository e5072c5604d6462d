package routing

import app.chat2.ThemedScreenImpl
import com.welvelia.android.redmoncompte.MonCompteMain
import conso.roaming.RoamingFragment
import dashboard4.DashboardFragment
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import roaming.price.RoamingPriceDashboardFragment
import org.junit.Rule
import com.welvelia.android.redmoncompte.SettledUi

/** The launcher's router: a route opens its screen, the longer prefix first, and an unknown route none. */
@RunWith(RobolectricTestRunner::class)
class MonCompteFragmentRouterTest {

    @get:Rule val ui = SettledUi()

    @Test
    fun routesOpenTheirScreensAndAnUnknownRouteNone() {
        val router = Robolectric.buildActivity(MonCompteMain::class.java).get().navigatorFactory
        assertTrue(router.createFragment("/conso/roaming/tarifs", null) is RoamingPriceDashboardFragment)
        assertTrue(router.createFragment("/conso/roaming", null) is RoamingFragment)
        val dashboard = router.createFragment("/dashboard/pager", null)
        assertTrue(dashboard is DashboardFragment)
        assertSame(dashboard, router.createFragment("/dashboard/pager/2", null))
        // The themed chat's route (its links, the chat button and the call controller open it).
        assertTrue(router.createFragment("/assistance/chat", null) is ThemedScreenImpl)
        assertNull(router.createFragment("/nowhere", null))
    }
}
