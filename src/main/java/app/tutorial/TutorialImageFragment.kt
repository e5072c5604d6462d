/*
 * Shows one tutorial's image on a pager page. The factory stores the Tutorial in the arguments,
 * and onViewCreated reads it back and asks the view model for that image as LiveData. The observer
 * then switches between a progress bar and a fading bitmap. The binding exists only between
 * onCreateView and onDestroyView, so results that arrive while there is no view are dropped. The
 * tutorial's type decides which of the two image views gets the bitmap.
 */
package app.tutorial

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.databinding.FragmentTutorialImageBinding
import org.slf4j.LoggerFactory
import app.ui.FadeBitmapDrawable
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.core.sfr.model.Tutorial

open class TutorialImageFragment : Fragment() {

    companion object {
        private val LOG = LoggerFactory.getLogger(TutorialImageFragment::class.java)
        private const val HIDDEN_VISIBILITY = View.GONE

        /**
         * The key written here must match the one onViewCreated reads back with BundleCompat.
         */
        fun buildArguments(tutorial: Tutorial): Bundle {
            val arguments = Bundle()
            arguments.putParcelable("bkp_t", tutorial)
            return arguments
        }

        fun newInstance(tutorial: Tutorial): TutorialImageFragment {
            return TutorialImageFragment().apply {
                arguments = buildArguments(tutorial)
            }
        }
    }

    /**
     * The owner is this fragment, so each page gets its own view model instance, while the factory
     * comes from the hosting activity.
     */
    private val viewModel by viewModels<TutorialViewModel>(ownerProducer = { this }, factoryProducer = { requireActivity().defaultViewModelProviderFactory })
    private var binding: FragmentTutorialImageBinding? = null
    private var tutorial: Tutorial? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTutorialImageBinding.inflate(inflater)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both bitmaps are cleared before the binding is dropped, so the views stop referencing
        // them once the view is gone.
        binding?.apply {
            secondaryImage.setImageBitmap(null)
            primaryImage.setImageBitmap(null)
        }
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The progress bar starts hidden and is shown only when bindResult gets a result that is
        // not Success.
        binding?.progressBar?.visibility = HIDDEN_VISIBILITY

        // Missing arguments or a missing key give null, and then nothing is loaded and both images
        // stay empty.
        val tutorial = arguments?.let { BundleCompat.getParcelable(it, "bkp_t", Tutorial::class.java) }

        if (tutorial != null) {
            this.tutorial = tutorial
            val imageData = viewModel.loadImage(tutorial)
            // Using viewLifecycleOwner stops delivery when the view is destroyed, and the observer
            // is registered again on each new view.
            imageData.observe(viewLifecycleOwner, observer)
        }
    }

    private val observer = Observer<DataResult<*, DataError<*>>> { bindResult(it) }

    private fun bindResult(dataResult: DataResult<*, DataError<*>>) {
        // A result that arrives after onDestroyView finds a null binding and is ignored.
        val b = binding ?: return

        when (dataResult) {
            is DataResult.Success<*> -> {
                // This expects every Success from loadImage to carry a Bitmap; any other type
                // would throw ClassCastException here.
                val bitmap = dataResult.result as Bitmap
                b.progressBar.visibility = HIDDEN_VISIBILITY
                val tutorial = this.tutorial
                // A type of 0 draws into primaryImage. Any other type, such as 1, or a null
                // tutorial draws into secondaryImage.
                if (tutorial != null && tutorial.type == 0) {
                    b.primaryImage.apply {
                        setImageDrawable(FadeBitmapDrawable(context, bitmap, null, false))
                    }
                } else {
                    b.secondaryImage.apply {
                        setImageDrawable(FadeBitmapDrawable(context, bitmap, null, false))
                    }
                }
            }
            else -> {
                // Any result that is not Success shows the progress bar and blanks both images
                // rather than keeping an old one.
                b.progressBar.visibility = View.VISIBLE
                b.primaryImage.setImageDrawable(null)
                b.secondaryImage.setImageDrawable(null)
            }
        }
    }
}
