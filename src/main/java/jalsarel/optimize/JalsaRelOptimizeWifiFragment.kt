/*
 * Shows the WiFi bandwidth optimisation screen inside the app theme, for a band taken from the
 * fragment arguments. newInstance stores the arguments through BaseFragment.applyArguments.
 * Content reads a serialized WifiBand under "b_d" and passes it, with the notification controller,
 * to JalsaRelOptimizeWifiScreen.
 */
package jalsarel.optimize

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.core.os.BundleCompat
import app.account.UpdatableData
import com.welvelia.android.selfcare.views.BaseFragment
import app.loading.SelfcareComposeAbstractFragment
import app.theme2.SelfcareTheme
import app.wifi5.WifiBand
import java.io.Serializable

class JalsaRelOptimizeWifiFragment : SelfcareComposeAbstractFragment<UpdatableData>() {

    /**
     * Nothing is loaded here; the band data comes from jalsaRelDataController in SetContent.
     */
    override fun loadContent() {
    }
    override fun getScreenPath(): String {
        return "/jalsarel/optimize"
    }
    @Composable
    override fun Content(){
        SelfcareTheme {
            arguments?.let {
                // Reads the value as a WifiBand; it is null when nothing is stored under "b_d",
                // and then nothing is drawn inside the theme.
                val bundle = BundleCompat.getSerializable(it,"b_d" , WifiBand::class.java)
                if(bundle != null) {
                    val data = app.controller.notificationController
                    JalsaRelOptimizeWifiScreen(data, bundle)
                }
            }
        }
    }

    companion object{
        private val LOG = org.slf4j.LoggerFactory.getLogger(JalsaRelOptimizeWifiFragment::class.java)
        /**
         * The band to show must already be in the arguments under "b_d" when Content runs, or the
         * screen stays empty.
         */
        fun newInstance(navigationViewId: String, navigationData: Bundle, serializable: Serializable?): JalsaRelOptimizeWifiFragment {
            val fragment = JalsaRelOptimizeWifiFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, serializable)
            return fragment
        }
    }
}
