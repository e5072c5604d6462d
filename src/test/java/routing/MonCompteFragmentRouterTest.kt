/*
 * Builds MonCompteMain without setup and asks its navigatorFactory for fragments directly. Only
 * the mapping from route to fragment class is checked, with no transaction. Both routes share the
 * "/conso/roaming" prefix, so the longer one must win: if the shorter matched first, the tarifs
 * route would yield RoamingFragment.
 */
package routing

import com.welvelia.android.redmoncompte.MonCompteMain
import conso.roaming.RoamingFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import roaming.price.RoamingPriceDashboardFragment
import org.junit.Rule
import com.welvelia.android.redmoncompte.SettledUi

/** The launcher's router: a route opens its screen, the longer prefix first. */
@RunWith(RobolectricTestRunner::class)
class MonCompteFragmentRouterTest {

    @get:Rule val ui = SettledUi()

    @Test
    fun routesOpenTheirScreensTheLongerPrefixFirst() {
        // get() without setup gives the activity before its lifecycle runs, so the factory must
        // already be usable then.
        val router = Robolectric.buildActivity(MonCompteMain::class.java).get().navigatorFactory
        assertTrue(router.createFragment("/conso/roaming/tarifs", null) is RoamingPriceDashboardFragment)
        assertTrue(router.createFragment("/conso/roaming", null) is RoamingFragment)
    }
}
