/*
 * Shows a modal help screen whose lists of help entries are filled from HelpViewModel LiveData,
 * each observer handing its list to the matching HelpEntryAdapter. onViewCreated sets up the top
 * and middle RecyclerViews with one shared divider decoration, hides the bottom card, starts
 * observing settings and help items for the view's lifetime, and fills in the version label. The
 * adapters live in fields for the whole fragment instance and are only unplugged from their lists
 * in onDestroyView, so a recreated view reuses them. A host that implements ResultCallback is
 * captured in onAttach and given to each adapter when it is created.
 */
package app.help

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.debug.HelpViewModel
import app.resources.DrawableIds2
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ViewIds
import app.util2.hide
import parcel.ParcelableKey

import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.ModalFragment

import java.io.Serializable

import org.slf4j.LoggerFactory

class HelpHomeFragment : ModalFragment() {
    private var topList: RecyclerView? = null
    /**
     * Adapters are kept across view recreation; only the RecyclerView fields are reassigned in
     * each onViewCreated.
     */
    private var topAdapter: HelpEntryAdapter? = null
    private var middleList: RecyclerView? = null
    private var middleAdapter: HelpEntryAdapter? = null
    private var bottomList: RecyclerView? = null
    private var bottomAdapter: HelpEntryAdapter? = null

    private var card: CardView? = null

    /**
     * Set in onAttach and cleared in onDetach; adapters built while it is null keep a null
     * listener.
     */
    private var listener: ResultCallback? = null
    private val viewModel by viewModels<HelpViewModel>()
    private fun updateTopList(helpEntries: List<ParcelableKey?>) {
        // Uses a safe call, so items that arrive while the adapter is still null are dropped.
        topAdapter?.setItems(helpEntries)
    }

    private fun updateBottomList(helpEntries: List<ParcelableKey?>) {
        // bottomAdapter is never assigned, so this call currently has no effect.
        bottomAdapter?.setItems(helpEntries)
    }

    private fun updateMiddleList(helpEntries: List<ParcelableKey?>) {
        middleAdapter?.setItems(helpEntries)
    }

    /**
     * Must run after the view exists, because requireView throws otherwise.
     */
    private fun setVersionText() {
        val versionLabel = requireView().findViewById<TextView>(ViewIds.helpVersion)!!
        val resources = requireContext().resources

        versionLabel.text = try {
            val packageInfo = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
            // Fills the format with the app label, versionName and a suffix. A missing labelRes
            // becomes 0, which makes getString throw Resources.NotFoundException, handled below.
            resources.getString(
                    ResourceIds.helpVersionFormat,
                    resources.getString(packageInfo.applicationInfo?.labelRes ?: 0),
                    packageInfo.versionName,
                    resources.getString(ResourceIds.helpVersionSuffix)
            )
        } catch (ex: PackageManager.NameNotFoundException) {
            // Falls back to the unfilled format string itself rather than leaving the label empty.
            resources.getString(ResourceIds.helpVersionFormat)
        } catch (e: Resources.NotFoundException) {
            resources.getString(ResourceIds.helpVersionFormat)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is kept only if the host implements ResultCallback; otherwise the adapters
        // receive null.
        if (context is ResultCallback) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createModalLayout(
            inflater,
            container,
            savedInstanceState,
            LayoutIds3.fragmentHelp
        )
    }

    /**
     * Unplugging the adapters lets the destroyed lists be released while the adapters stay in
     * their fields for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        topList?.adapter = null
        middleList?.adapter = null
        bottomList?.adapter = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One decoration instance is added to both the top and middle lists.
        val decorator: DividerItemDecoration = object : DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL) {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                // For example, with 4 items, position 3 gets an empty rect and no divider. A view
                // without an adapter position (-1) falls through to the default offset.
                if (parent.adapter != null && childAdapterPosition == parent.adapter!!.itemCount - 1) {
                    // Prevents drawing a divider below the last item.
                    outRect.setEmpty()
                } else {
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        }
        // If the drawable cannot be loaded, the decoration keeps its own default divider.
        val horizontalSeparator = AppCompatResources.getDrawable(requireContext(), DrawableIds2.listDivider)
        if (horizontalSeparator != null) {
            decorator.setDrawable(horizontalSeparator)
        }
        topList = view.findViewById(ViewIds.helpTopList)
        middleList = view.findViewById(ViewIds.helpMiddleList)
        bottomList = view.findViewById(ViewIds.helpBottomList)
        card = view.findViewById(ViewIds.helpBottomCard)
        if (topList != null) {
            topList!!.layoutManager = LinearLayoutManager(requireContext())
            topList!!.itemAnimator = DefaultItemAnimator()
            topList!!.isNestedScrollingEnabled = false
            topList!!.addItemDecoration(decorator)
            // Created only on the first view; a later view reuses the adapter and the items it
            // already holds.
            if (null == topAdapter) {
                topAdapter = HelpEntryAdapter().apply {
                    setListener(listener)
                }
            }
            topList!!.adapter = topAdapter

            // Mark the section titles as accessibility headings.
            ViewCompat.setAccessibilityHeading(view.findViewById(ViewIds.helpTopTitle)!!, true)
            ViewCompat.setAccessibilityHeading(view.findViewById(ViewIds.helpMiddleTitle)!!, true)
        }
        if (middleList != null) {
            middleList!!.layoutManager = LinearLayoutManager(requireContext())
            middleList!!.itemAnimator = DefaultItemAnimator()
            middleList!!.isNestedScrollingEnabled = false
            middleList!!.addItemDecoration(decorator)
            if (null == middleAdapter) {
                middleAdapter = HelpEntryAdapter().apply {
                    setListener(listener)
                }
            }
            middleList!!.adapter = middleAdapter
        }
        // The bottom card is always hidden, and no adapter is set up for the bottom list.
        if (card != null) {
            card!!.hide()
        }

        // Observing with viewLifecycleOwner removes the observers when the view is destroyed.
        // LiveData then redelivers the latest value when a new view observes again.
        viewModel.getSettingsItems().observe(viewLifecycleOwner, topObserver)
        viewModel.getHelpItems().observe(viewLifecycleOwner, middleObserver)
        viewModel.getDebugItems().removeObserver(bottomObserver)

        setVersionText()
    }

    /**
     * Fixed path that identifies this screen.
     */
    override fun getScreenPath(): String {
        return "/help/home"
    }

    override fun getInitialData(): Bundle {
        return Bundle()
    }

    override fun loadContent() {
    }

    /**
     * The observer instances are fixed for the fragment's lifetime, so the same objects are
     * registered again on each new view.
     */
    private val topObserver: Observer<List<ParcelableKey?>> = Observer { updateTopList(it) }

    private val bottomObserver: Observer<List<ParcelableKey?>> = Observer { updateBottomList(it) }

    private val middleObserver: Observer<List<ParcelableKey?>> = Observer { updateMiddleList(it) }

    companion object {
        private val LOG = LoggerFactory.getLogger(HelpHomeFragment::class.java)

        @JvmStatic
        fun newInstance(
            topTitle: String?,
            requestData: Bundle?,
            callback: Serializable?
        ): HelpHomeFragment {
            val fragment = HelpHomeFragment()
            // Titles, request data and callback go through BaseFragment.applyArguments instead of
            // a constructor, so they are stored as fragment arguments.
            BaseFragment.applyArguments(fragment, topTitle, requestData, callback)
            return fragment
        }
    }
}
