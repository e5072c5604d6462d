/*
 * A modal debug screen whose whole content is the fragment_xml_debug layout, inflated through
 * createModalLayout. It loads no data and has no view logic of its own.
 */
package help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.ModalFragment
import java.io.Serializable

/**
 * Modal debug screen "DEBUG_XML_UI": the plain XML widgets under the app theme, beside the
 * Compose showcases of ComposeDebugFragment and SfcDebugFragment.
 */
class XmlDebugFragment : ModalFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = super.createModalLayout(inflater, container, savedInstanceState, R.layout.fragment_xml_debug)

    /**
     * A plain identifier rather than a slash path like the other screens.
     */
    override fun getScreenPath(): String = "DEBUG_XML_UI"

    override fun loadContent() {
    }

    companion object {
        /**
         * Builds the fragment and applies the navigation id, return data and return event as its
         * arguments.
         */
        fun newInstance(navigationViewId: String, returnData: Bundle?, returnEvent: Serializable?) = XmlDebugFragment().apply {
            BaseFragment.applyArguments(this, navigationViewId, returnData, returnEvent)
        }
    }
}
