package nps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import app.nps.NpsHelper
import app.resources.SelfcareApplication

/**
 * The vote prompt's block on the main screen, added without a container: its view, the NPS
 * helper's content (empty until the poll asks for a prompt, which opens as a dialog), is laid
 * over the activity's content while the fragment lives.
 */
class NpsFragment : Fragment() {

    companion object {
        fun newInstance(): NpsFragment = NpsFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().addContentView(view, ViewGroup.LayoutParams(0, 0))
        NpsHelper.forApplication(requireActivity().application as SelfcareApplication).initNps(view as ComposeView)
    }

    override fun onDestroyView() {
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        super.onDestroyView()
    }
}
