/*
 * Shows a modal login-help screen built from a string-array resource whose id arrives in the
 * navigation arguments. Once the view exists, the array is read in groups of four entries: label,
 * value, link text and link key. Each group becomes three inflated TextViews appended to one
 * container. The link key is matched against fixed markers to pick a URL; when one matches,
 * tapping the link logs a user-action event and opens that URL. Views that get a click listener
 * are remembered so their listeners can be removed when the view is destroyed.
 */
package login4

import accounts.BundleUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import analytics.SimpleEvent
import app.account.Screen
import app.brirenex.IntentLauncher
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ViewIds
import app.util2.ScreenUtils
import app.util2.hide
import app.util2.show
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.ModalFragment
import java.io.Serializable
import org.slf4j.LoggerFactory

class LoginHelpFragment : ModalFragment() {
    companion object {
        private val LOG = LoggerFactory.getLogger(LoginHelpFragment::class.java)

        /**
         * Bundle key shared by createArgs and readArguments; its value is the string-array
         * resource id for the rows.
         */
        private const val ARG33_LABEL_STRING_ATR = "lhf_kbi_atr"

        fun createArgs(labelStringAtr: Int): Bundle {
            val args = Bundle()
            args.putInt(ARG33_LABEL_STRING_ATR, labelStringAtr)
            return args
        }

        /**
         * Argument storage is delegated to BaseFragment.applyArguments, which receives the
         * navigation id, bundle and return hint unchanged.
         */
        fun newInstance(
            navigationViewId: String,
            bundle: Bundle?,
            returnHint: Serializable?
        ): LoginHelpFragment {
            val fragment = LoginHelpFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, bundle, returnHint)
            return fragment
        }
    }

    /**
     * Stays 0 until readArguments finds non-null arguments.
     */
    private var stringArrayResId = 0
    /**
     * Offsets of the four entries within one group; the group's start index is added to each.
     */
    private var labelOffset = 0
    private val valueOffset = 1
    private val linkTextOffset = 2
    private val linkUrlOffset = 3
    /**
     * Holds only link views that received a click listener, so onDestroyView can detach exactly
     * those.
     */
    private var clickableViews: ArrayList<TextView> = ArrayList()

    /**
     * Appends label, value and link in that order; addRows relies on this order to find them as
     * the last three children.
     */
    private fun addLinkRow(inflater: LayoutInflater, container: ViewGroup) {
        val labelView = inflater.inflate(LayoutIds3.r0, container, false) as TextView
        val valueView = inflater.inflate(LayoutIds3.p0, container, false) as TextView
        val linkView = inflater.inflate(LayoutIds3.s0, container, false) as TextView
        container.addView(labelView)
        container.addView(valueView)
        container.addView(linkView)
    }

    private fun readArguments(args: Bundle?) {
        if (args != null) {
            // Bundle.getInt yields 0 when the key is absent.
            stringArrayResId = args.getInt(ARG33_LABEL_STRING_ATR)
        }
    }

    override fun getInitialData(): Bundle
        {
            return BundleUtils.Builder(this)
                .putSerializable("b_nav_univers", "Login")
                .putBoolean("b_modal", isModalMode)
                .getBundle()
        }

    override fun loadContent() {
        // nothing to do: content is static
    }

    override fun getTitle(): String = navigator.getString(ResourceIds.Jl)

    override fun getMenu(): Screen = Screen.LOGIN

    override fun getScreenPath(): String = "/login/help"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Dismisses the soft keyboard before the modal layout is built.
        ScreenUtils.hideKeyboard(requireActivity())
        return createModalLayout(inflater, container, savedInstanceState, LayoutIds3.q0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listeners capture this fragment, so they are detached from the old views, and the
        // list is emptied for the next view.
        clickableViews.forEach {
            it.setOnClickListener(null)
        }
        clickableViews.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before getStringArray so that stringArrayResId is set.
        readArguments(navigationData)
        val inflater: LayoutInflater = layoutInflater

        // Throws if the layout has no view with this id.
        val container = view.findViewById<ViewGroup>(ViewIds.P1)!!

        val strings: Array<String> = resources.getStringArray(stringArrayResId)

        addRows(inflater, container, strings)
    }

    // Each row reads four array entries: label, value, link text and link key.
    private fun addRows(inflater: LayoutInflater, mainContainer: ViewGroup, strings: Array<String>) {
        // The index starts at the current child count. With an empty container and 8 entries, it
        // reads entries 0–3, then 4–7, then stops at 8, adding six views.
        var containerChildIndex = mainContainer.childCount
        if (containerChildIndex - strings.size < 0) {
            while (containerChildIndex < strings.size - 1) {
                addLinkRow(inflater, mainContainer)

                // addLinkRow just appended three views, so they are the last three children.
                val containerLabelView =
                    mainContainer.getChildAt(mainContainer.childCount - 3) as TextView
                bindPlainText(containerLabelView, strings[labelOffset + containerChildIndex])
                val containerValueView =
                    mainContainer.getChildAt(mainContainer.childCount - 2) as TextView
                bindPlainText(containerValueView, strings[valueOffset + containerChildIndex])
                val containerLinkView =
                    mainContainer.getChildAt(mainContainer.childCount - 1) as TextView
                bindLinkText(
                    containerLinkView,
                    strings[linkTextOffset + containerChildIndex],
                    helpUrlFor(strings[linkUrlOffset + containerChildIndex])
                )

                // Steps one group of four entries although only three views were added; the fourth
                // entry serves only to pick the URL.
                containerChildIndex += 4

            }
        }
    }

    private fun bindPlainText(view: TextView, data: String?) {
        if (data != null) {
            view.text = data
            view.show()
        } else {
            view.hide()
        }
    }

    private fun trackAndOpenUrl(helpFragment: LoginHelpFragment, helpUrl: String, view: View) {
        val context = helpFragment.app
        // The event carries the URL, so each opened link is tracked with its address.
        val event = SimpleEvent("user_action", "open_url", helpUrl)
        IntentLauncher.openUrlTracked(context, helpUrl, event)
    }

    /**
     * Markers are checked in the order below and may appear anywhere in the key, so the first
     * match wins. For example, "x_CUSTOMER_AREA_RED" gets the last URL.
     */
    private fun helpUrlFor(key: String?): String? {
        if (null != key) {
            return if (key.indexOf("FORGOT_LOGIN_SFR") >= 0) {
                "https://links.operator.example/MCappidentifiantoublie"
            } else if (key.indexOf("CUSTOMER_AREA_SFR") >= 0) {
                "https://links.operator.example/MCappespaceclient"
            } else if (key.indexOf("FORGOT_LOGIN_RED") >= 0) {
                "https://links.operator.example/SecondBrandappIdentifiantoublie"
            } else if (key.indexOf("CUSTOMER_AREA_RED") >= 0) {
                "https://links.operator.example/SecondBrandappespaceclient"
            } else {
                // An unmatched or null key gives null, so bindLinkText shows the link text without
                // a click listener.
                null
            }
        }
        return null
    }

    private fun bindLinkText(view: TextView, data: String?, dataUrl: String?) {
        if (data != null) {
            view.text = data
            // Only a resolved URL makes the view clickable and registers it for cleanup.
            if (dataUrl != null) {
                val fragment: LoginHelpFragment = this
                view.setOnClickListener { thisView -> trackAndOpenUrl(fragment, dataUrl, thisView) }
                clickableViews.add(view)
            }
            view.show()
        } else {
            view.hide()
        }
    }
}
