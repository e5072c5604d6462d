/*
 * Hosts the tutorial pager. It reads display options from its arguments, loads the tutorial list
 * through the view model and passes it to a FragmentStateAdapter that builds one image fragment
 * per tutorial. The load result and page changes decide whether the next arrow or the next button
 * is visible. The button shows on the last page, when there is at most one tutorial, or after a
 * failure. Clicks are passed to the hosting activity, which must implement TutorialListener.
 */
package app.tutorial

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.listener.TutorialListener
import org.slf4j.LoggerFactory
import app.resources.R
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.ui.widget.DalreraDotStepperView
import com.dalrera.android.services.core.sfr.model.Tutorial

open class TutorialPagerFragment : Fragment() {

    companion object {
        private val LOG = LoggerFactory.getLogger(TutorialPagerFragment::class.java)

        private const val GONE_VISIBILITY = View.GONE

        /**
         * A zero imageRes and a null text are not stored, so onViewCreated falls back to its
         * defaults of 0 and null for them.
         */
        fun buildArguments(imageRes: Int, showSkip: Boolean, devMode: Boolean, showSkipText: String?): Bundle {
            val arguments = Bundle()
            if (imageRes != 0) {
                arguments.putInt("bki_br", imageRes)
            }
            arguments.putBoolean("bkb_ps", showSkip)
            arguments.putBoolean("bkb_dv", devMode)
            if (showSkipText != null) {
                arguments.putString("bks_sb", showSkipText)
            }
            return arguments
        }

        fun newInstance(
            @DrawableRes imageRes: Int,
            showSkip: Boolean,
            devMode: Boolean,
            showSkipText: String?
        ): TutorialPagerFragment {
            return TutorialPagerFragment().apply {
                arguments = buildArguments(imageRes, showSkip, devMode, showSkipText)
            }
        }
    }

    private val viewModel by viewModels<TutorialViewModel>(ownerProducer = { this }, factoryProducer = { requireActivity().defaultViewModelProviderFactory })
    private lateinit var adapter: TutorialPagerAdapter
    private var pager: ViewPager2? = null
    private var errorView: TextView? = null
    private var nextButton: Button? = null
    private var nextArrow: ImageView? = null
    private var stepper: DalreraDotStepperView? = null
    private var progressBar: ProgressBar? = null
    private var devMode: Boolean = false
    private var showSkip: Boolean = false
    private var listener: TutorialListener? = null

    /**
     * Attaching to a host that does not implement TutorialListener throws at once, so listener is
     * set whenever a view exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TutorialListener) {
            this.listener = context
        } else {
            throw IllegalArgumentException("Activity should implements ${TutorialListener::class.java.name}")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tutorial_pager, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter, listeners and page callback lets the old view go. onViewCreated
        // sets all of them again on the next view.
        pager?.adapter = null
        nextArrow?.setOnClickListener(null)
        nextButton?.setOnClickListener(null)
        pager?.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The progress bar stays visible until applyResult receives the first result.
        progressBar = view.findViewById<ProgressBar>(R.id.progress)?.apply {
            visibility = View.VISIBLE
        }

        nextButton = view.findViewById<Button>(R.id.next_button)?.apply {
            setOnClickListener(clickListener)
        }

        nextArrow = view.findViewById<ImageView>(R.id.next_arrow)?.apply {
            setOnClickListener(clickListener)
        }

        arguments?.let {
            // Read image resource
            val imageRes = it.getInt("bki_br", 0)
            // A value of 0 means no image was given, and the layout's own image is kept.
            if (imageRes != 0) {
                view.findViewById<ImageView>(R.id.image)?.setImageResource(imageRes)
            }

            showSkip = it.getBoolean("bkb_ps", false)

            // Read dev mode
            devMode = it.getBoolean("bkb_dv", false)

            // Skip button text
            val skipButtonText = it.getString("bks_sb", null)
            // A non-empty text from the arguments always wins. Otherwise, when showSkip is false,
            // the button shows the "next" string. When showSkip is true, the layout's own text
            // stays.
            if (!skipButtonText.isNullOrEmpty()) {
                nextButton?.text = skipButtonText
            } else {
                if (!showSkip) {
                    nextButton?.setText(R.string.next)
                }
            }
        }

        // Passing childFragmentManager and this fragment's lifecycle makes the page fragments
        // children of this fragment.
        adapter = TutorialPagerAdapter(childFragmentManager, lifecycle)
        pager = view.findViewById(R.id.pager)
        stepper = view.findViewById(R.id.stepper)
        pager?.adapter = adapter
        errorView = view.findViewById(R.id.error)

        pager?.registerOnPageChangeCallback(pageChangeCallback)

        // A new load is started each time the view is created, and it is observed only for that
        // view's lifetime.
        viewModel.loadTutorials(requireContext(), devMode).observe(viewLifecycleOwner) {
            applyResult(it)
        }
    }

    private fun applyResult(result: DataResult<*, DataError<*>>) {
        // The progress bar is hidden for every result, whether it succeeded or failed.
        progressBar?.visibility = View.GONE
        when (result) {
            is DataResult.Success<*> -> {
                errorView?.visibility = View.GONE
                // This expects a Success from loadTutorials to carry a List of Tutorial.
                val tutorials = result.result as List<Tutorial>
                stepper?.setMaxCount(tutorials.size)

                // For example, one tutorial shows the button at once. Three tutorials show the
                // arrow until pageChangeCallback reaches position 2.
                if (tutorials.size <= 1) {
                    nextArrow?.visibility = GONE_VISIBILITY
                    nextButton?.visibility = View.VISIBLE
                } else {
                    nextArrow?.visibility = View.VISIBLE
                    nextButton?.visibility = GONE_VISIBILITY
                }

                adapter.submitList(tutorials)
            }
            is DataResult.Failure -> {
                nextArrow?.visibility = GONE_VISIBILITY
                nextButton?.visibility = View.VISIBLE
                errorView?.visibility = View.VISIBLE
            }
        }
    }

    private val clickListener = View.OnClickListener {
        action(it)
    }

    private fun action(view: View) {
        // Both views share this listener, and the id tells them apart. The button reports true and
        // the arrow reports false, each together with showSkip.
        val isNextAction = view.id == R.id.next_button
        listener?.onTutorialAction(isNextAction, showSkip)
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            stepper?.setPage(position)
            // With 3 items, position 2 equals 3 minus 1, so the button shows. If the adapter is
            // null the comparison fails and the arrow shows.
            if (pager?.adapter?.itemCount?.minus(1) == position) {
                nextArrow?.visibility = GONE_VISIBILITY
                nextButton?.visibility = View.VISIBLE
            } else {
                nextArrow?.visibility = View.VISIBLE
                nextButton?.visibility = GONE_VISIBILITY
            }
        }
    }

    protected class TutorialPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fragmentManager, lifecycle) {

        companion object {
            private val LOG = LoggerFactory.getLogger(TutorialPagerAdapter::class.java)
        }

        /**
         * The list starts empty, so the first submitList is worked out by the diff as all inserts.
         */
        private var tutorials: List<Tutorial> = ArrayList()

        override fun getItemCount(): Int {
            return tutorials.size
        }

        /**
         * A null list counts as empty. The diff is computed from the current list to the new one
         * and dispatched before the field is replaced.
         */
        fun submitList(list: List<Tutorial>?) {
            val tutorialList = list ?: ArrayList()
            val diffResult = DiffUtil.calculateDiff(DiffCallback(tutorials, tutorialList))
            diffResult.dispatchUpdatesTo(this)
            this.tutorials = tutorialList
        }

        override fun createFragment(position: Int): Fragment {
            // The position must be within the list most recently set by submitList.
            val tutorial = tutorials[position]
            return TutorialImageFragment.newInstance(tutorial)
        }
    }

    /**
     * Both checks use Tutorial equality, so a tutorial whose data changed counts as a removal and
     * an insert, not as an in-place change.
     */
    open class DiffCallback(
        private val oldTutorialList: List<Tutorial>,
        private val newTutorialList: List<Tutorial>
    ) : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldTutorialList[oldItemPosition] == newTutorialList[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldTutorialList[oldItemPosition] == newTutorialList[newItemPosition]
        }

        override fun getOldListSize(): Int {
            return oldTutorialList.size
        }

        override fun getNewListSize(): Int {
            return newTutorialList.size
        }
    }
}
