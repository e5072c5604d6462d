package routing

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.container.ContainerFragment
import com.welvelia.android.selfcare.views.FragmentRouter
import dashboard4.DashboardFragment

/**
 * The product's router (MonCompteMain's navigatorFactory): its own home screens, then every route
 * the shared FragmentRouter maps. The dashboard is kept under "/dashboard/pager", where
 * FragmentRouter.getFragment finds it for every "/dashboard/pager..." route and clear() visits it;
 * it is reused only for the route it was built for (its navigation key) and built again for another.
 */
class MonCompteFragmentRouter : FragmentRouter() {

    override fun createFragment(str: String, bundle: Bundle?): Fragment? {
        if (str.startsWith("/dashboard/pager")) {
            val kept = getFragment(str)
            // The kept dashboard is reused only for the route it was built for (its navigation
            // key); one built for another route (another line's) is replaced, tag or no tag.
            if ((kept as? DashboardFragment)?.navigationKey == str) {
                return kept
            }
            val dashboard = DashboardFragment.newInstance(str, bundle ?: Bundle(), null)
            fragments["/dashboard/pager"] = dashboard
            return dashboard
        }
        if (str.startsWith("/tab/conso_factures")) {
            // The conso and bills tabs; the route names the tab to open.
            return ContainerFragment.create(str, bundle)
        }
        return super.createFragment(str, bundle)
    }
}
