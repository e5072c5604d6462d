/*
 * Shows a dialog with a close button and, once its view exists, loads the full shortcut list and
 * the items for the current line from the application's data controller. The application comes
 * from create() when it has run, kept in a companion field that every instance shares, and
 * otherwise from the hosting context. show() commits its own add transaction and quietly gives up
 * if the manager throws IllegalStateException.
 */
package dashboard4

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.resources.LayoutIds3
import app.resources.SelfcareApplication
import app.resources.StringIds
import app.resources.ViewIds
import app.telecom.Line
import com.welvelia.android.selfcare.data.controller.DataController
import com.welvelia.android.theme.widget.SFRImageView

class ShortcutDialogFragment() : DialogFragment() {

    private lateinit var closeImageView: SFRImageView

    /**
     * Both values are read on first use from the application that create() supplied, or from the
     * hosting context's application when create() has not run. A null current line fails at the !!.
     */
    private val shortcutManager: DataController by lazy { appFor(this).controller.dataController }
    private val dashboardSettings: Line by lazy { appFor(this).controller.lineSelectionController.currentState.callbacks!! }

    private lateinit var shortcuts: List<*>
    private lateinit var suggestions: List<*>

    private fun bindViews(root: View) {
        closeImageView = root.findViewById<View>(ViewIds.closeImageView) as SFRImageView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // With attachToRoot set to true, inflate returns the container when one is given and the
        // inflated layout when the container is null.
        return inflater.inflate(LayoutIds3.shortcutDialog, container, true)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        val dialog = requireDialog()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(true)
        closeImageView.setColorFilter(requireContext().getColor(StringIds.textB))
        // This closes the dialog directly rather than dismissing through the fragment.
        closeImageView.setOnClickListener { dialog.dismiss() }

        // These reads trigger both lazy lookups, so the application and the current line are
        // resolved here and not when the fragment is constructed.
        shortcuts = shortcutManager.getItems()
        suggestions = shortcutManager.getItemsFor(dashboardSettings)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (_: IllegalStateException) {
            // The fragment manager has already saved its state; the dialog is not shown.
        }
    }

    companion object {
        private val log = org.slf4j.LoggerFactory.getLogger(ShortcutDialogFragment::class.java)

        /**
         * Only create() sets this, and it is kept for the life of the process, so instances built
         * without create() still read it once any create() call has run.
         */
        private lateinit var mApp: SelfcareApplication

        private fun appFor(fragment: ShortcutDialogFragment): SelfcareApplication =
            if (::mApp.isInitialized) mApp else fragment.requireContext().applicationContext as SelfcareApplication

        fun create(selfcareApplication: SelfcareApplication): ShortcutDialogFragment {
            mApp = selfcareApplication
            return ShortcutDialogFragment()
        }
    }
}
