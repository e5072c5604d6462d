/*
 * Abstract startup screen that hides the system bars while it lives and runs the app's startup
 * work in the background. Once the view exists, it checks on the IO dispatcher whether an update
 * is required. It then runs the startup tasks under a five second timeout while keeping the screen
 * up for at least one second. The result goes to the registered StatusListener on the main thread.
 * Subclasses supply the drawables, and an id of zero or less hides that slot.
 */
package app.startup

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.resources.LayoutIds3
import app.resources.SelfcareApplication
import app.resources.ViewIds
import app.util2.runWithTimeout
import java.util.EventListener
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

abstract class StartupFragment : Fragment() {

    interface StatusListener : EventListener {
        fun onStatusChanged(updateRequired: Boolean)
    }

    internal companion object {
        private val LOGGER = LoggerFactory.getLogger(StartupFragment::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bar hiding is applied only on Android Q and later; onDestroy reverses it under the same
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowCompat.getInsetsController(requireActivity().window, requireActivity().window.decorView).apply {
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                hide(WindowInsetsCompat.Type.systemBars())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutIds3.fragmentStartup, container, false)

    override fun onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Bars are restored before super.onDestroy, while the activity window can still be
            // reached through requireActivity.
            WindowCompat.getInsetsController(requireActivity().window, requireActivity().window.decorView).apply {
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
                show(WindowInsetsCompat.Type.systemBars())
            }
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @DrawableRes
    protected abstract fun getBackgroundResId(): Int

    @DrawableRes
    protected abstract fun getTopIconResId(): Int

    @DrawableRes
    protected abstract fun getMiddleIconResId(): Int

    @DrawableRes
    protected abstract fun getFooterStartIconResId(): Int

    @DrawableRes
    protected abstract fun getFooterEndIconResId(): Int

    @DrawableRes
    protected abstract fun getBottomIconResId(): Int

    /**
     * Set through setStatusListener. The timeout path clears it after reporting, so any later
     * report through this field is skipped and the listener is not told twice.
     */
    private var callback: StatusListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Unit.run {
            val startupViewModel by viewModels<StartupViewModel>()

            @Suppress("CAST_NEVER_SUCCEEDS")
            val app = requireActivity().application as? SelfcareApplication

            if (app != null) {
                lifecycleScope.launch(Dispatchers.IO) {
                    // The update check runs before the timeout starts, so its duration is not
                    // bounded by the five seconds.
                    val updateRequired = startupViewModel.isUpdateRequired(app)

                    // With tasks taking 300 ms, the block waits another 700 ms. With 1500 ms it
                    // returns at once. Work that passes 5000 ms goes through onTimeout, which
                    // reports the status early.
                    runWithTimeout(
                            timeout = 5000.toDuration(DurationUnit.MILLISECONDS).inWholeMilliseconds,
                            onTimeout = {
                                withContext(Dispatchers.Main) { callback?.onStatusChanged(updateRequired) }
                                callback = null
                            },
                            block = {
                                val start = TimeSource.Monotonic.markNow()
                                startupViewModel.runStartupTasks(app, updateRequired)
                                val delta = start.elapsedNow().inWholeMilliseconds
                                // Keep the startup screen visible for at least one second
                                if (delta < 1000) delay(1000 - delta)
                            }
                    )

                    // The listener is always called on the main thread, whether from here or from
                    // the timeout path.
                    withContext(Dispatchers.Main) {
                        callback?.onStatusChanged(updateRequired)
                    }
                }
            }
        }

        view.findViewById<ViewGroup?>(ViewIds.startupBackground)?.also { item ->
            item.visibility = View.VISIBLE
            item.setBackgroundResource(getBackgroundResId())
        }

        view.findViewById<ImageView?>(ViewIds.startupTopIcon)?.also { item ->
            val resourceId = getTopIconResId()
            // A positive id shows the icon. Zero or less hides it with GONE, so it takes no space
            // in the layout.
            if (resourceId > 0) {
                item.setImageResource(resourceId)
                item.visibility = View.VISIBLE
            } else {
                item.visibility = View.GONE
            }
        }

        view.findViewById<ImageView?>(ViewIds.startupMiddleIcon)?.also { item ->
            val resourceId = getMiddleIconResId()
            if (resourceId > 0) {
                item.setImageResource(resourceId)
                item.visibility = View.VISIBLE
            } else {
                item.visibility = View.GONE
            }
        }

        view.findViewById<ImageView?>(ViewIds.startupBottomIcon)?.also { item ->
            val resourceId = getBottomIconResId()
            if (resourceId > 0) {
                item.setImageResource(resourceId)
                item.visibility = View.VISIBLE
            } else {
                item.visibility = View.GONE
            }
        }

        view.findViewById<ViewGroup?>(ViewIds.startupFooter)?.also { footer ->

            val startIconId = getFooterStartIconResId()
            val endIconId = getFooterEndIconResId()

            // The footer is hidden only when both ids are zero or less. Otherwise it is shown and
            // gets only the icons with positive ids. This branch assumes both footer ImageViews
            // exist in the layout.
            if (startIconId <= 0 && endIconId <= 0) {
                footer.visibility = View.GONE
            } else {
                footer.visibility = View.VISIBLE
                val startIcon = view.findViewById<ImageView>(ViewIds.startupFooterStartIcon)
                val endIcon = view.findViewById<ImageView>(ViewIds.startupFooterEndIcon)

                if (startIconId > 0) {
                    startIcon!!.setImageResource(startIconId)
                }
                if (endIconId > 0) {
                    endIcon!!.setImageResource(endIconId)
                }
            }
        }
    }

    /**
     * Only a listener set before the startup work finishes receives the status.
     */
    fun setStatusListener(listener: StatusListener) {
        callback = listener
    }
}
