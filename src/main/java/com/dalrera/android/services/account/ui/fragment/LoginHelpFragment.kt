package com.dalrera.android.services.account.ui.fragment

import account.AccountIds
import account.AccountLayouts
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ArrayRes
import androidx.fragment.app.Fragment
import org.slf4j.LoggerFactory

/**
 * A special [Fragment] used to provide help on account login use case
 */
open class LoginHelpFragment : Fragment() {

    companion object {

        private val TAG = LoggerFactory.getLogger(LoginHelpFragment::class.java)

        private const val KBI_ATR = "lhf_kbi_atr"
        private const val TITLE = "title"

        /**
         * Create the arguments to give to the fragment
         * @param title Title (page header) to use
         * @param arrayTextRes String array reference providing the text to display
         *
         * @return arguments Bundle to give to the Fragment on creation
         */
        fun createArguments(title: String, arrayTextRes: Int): Bundle {

            // KBI_ATR is the only key readArguments looks up, so both places must use the same
            // constant.
            val args = Bundle()
            args.putInt(KBI_ATR, arrayTextRes)
            args.putString(TITLE, title)
            return args
        }

        /**
         * Add text views to the layout
         * @param inflater The layout inflater to use
         * @param layout The layout to operate on
         */
        private fun addTextViews(inflater: LayoutInflater, layout: ViewGroup) {
            // Inflated with attachToRoot false and then added by hand, header first, so each new
            // pair lands at the end of the layout in header/body order.
            val headerView = inflater.inflate(
                AccountLayouts.account_login_help_text_header,
                layout,
                false
            ) as TextView
            layout.addView(headerView)

            val bodyView = inflater.inflate(
                AccountLayouts.account_login_help_text,
                layout,
                false
            ) as TextView
            layout.addView(bodyView)
        }

        /**
         * Main method to bind the various texts to a layout
         * @param inflater The layout inflater to use
         * @param layout The layout to operate on
         * @param texts A varargs of CharSequences to bind (CharSequence can be of null content - in this case
         *              view is hidden)
         */
        private fun bindTexts(inflater: LayoutInflater, layout: ViewGroup, vararg texts: CharSequence?) {
            // When there is no text or the first one is null, nothing is bound and existing
            // children keep their current state.
            if (texts.isEmpty() || texts[0] == null) {
                return
            }

            val viewChildCount = layout.childCount

            var necessaryIndex = texts.size

            // There are at least as many children as texts, so no view needs to be created.
            if ((viewChildCount - necessaryIndex) >= 0) {
                var viewIndex = 0
                var textIndex = 0

                // Texts are bound in pairs at the same positions as the children. For example, 4
                // texts over 6 children bind children 0-3, and children 4 and 5 are hidden below.
                while (textIndex < necessaryIndex - 1) {
                    viewIndex = textIndex

                    bindText(
                        layout.getChildAt(viewIndex) as TextView, texts[textIndex]
                    )
                    bindText(
                        layout.getChildAt(viewIndex + 1) as TextView, texts[textIndex + 1]
                    )
                    textIndex += 2
                }

                // We have view in excess
                if (necessaryIndex < viewChildCount) {
                    // Clear them
                    for (viewIndex in necessaryIndex until viewChildCount) {
                        // Excess children are set to GONE rather than removed, so a later call can
                        // bind them again.
                        layout.getChildAt(viewIndex).visibility = View.GONE
                    }
                }
            } else {
                // Bind all existing views
                var viewIndex = 0
                var textIndex = 0

                // There are fewer children than texts, so the existing children are bound in pairs
                // first and the rest are inflated.
                while (textIndex < viewChildCount - 1) {
                    viewIndex = textIndex

                    bindText(
                        layout.getChildAt(viewIndex) as TextView, texts[textIndex]
                    )
                    bindText(
                        layout.getChildAt(viewIndex + 1) as TextView, texts[textIndex + 1]
                    )
                    textIndex += 2
                }

                // create the missing views on runtime
                textIndex = viewChildCount
                // Each round appends one header/body pair, so its two views are always the last
                // two children. For example, 2 children and 6 texts take two rounds that add
                // children 2-5 for texts 2-5.
                while (textIndex < necessaryIndex - 1) {
                    addTextViews(inflater, layout)

                    viewIndex = layout.childCount - 2

                    bindText(
                        layout.getChildAt(viewIndex) as TextView, texts[textIndex]
                    )
                    bindText(
                        layout.getChildAt(viewIndex + 1) as TextView, texts[textIndex + 1]
                    )
                    textIndex += 2
                }
            }
        }

        /**
         * Bind a given text to a view
         * @param viewHeader The view to bind
         * @param text The string/CharSequence to bind to the view (can be null - then view is hidden and nothing happens)
         */
        private fun bindText(viewHeader: TextView, text: CharSequence?) {
            // A null text hides the view but keeps its old text; a later non-null text shows it
            // again.
            if (text != null) {
                viewHeader.text = text
                viewHeader.visibility = View.VISIBLE
            } else {
                viewHeader.visibility = View.GONE
            }
        }
    }


    // region DATA

    /**
     * Related fragment arguments
     */
    @ArrayRes
    private var arrayTextRes: Int = 0

    // endregion

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is not attached here because the fragment framework attaches the returned view
        // itself.
        return inflater.inflate(AccountLayouts.account_login_help, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        readArguments(arguments)

        // The value is 0 when arguments are missing or lack the key, since getInt defaults to 0,
        // and 0 is never a valid resource id.
        if (arrayTextRes == 0) {
            // not well configured
            // fast failure
            if (isAdded) {
                // The fragment manager is only touched while this fragment is added, because
                // parentFragmentManager throws IllegalStateException otherwise.
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            }

            return
        }

        val inflater = layoutInflater

        val layout = view.findViewById<ViewGroup>(AccountIds.account_login_help_layout)

        // Each array entry feeds one child view, in array order.
        val texts = resources.getStringArray(arrayTextRes)
        bindTexts(inflater, layout, *texts)
    }

    /**
     * Read arguments from the fragment arguments
     */
    open fun readArguments(args: Bundle?) {
        // Without arguments, arrayTextRes stays 0 and onViewCreated stops early.
        if (args == null) {
            return
        }

        // This method is open so subclasses can read more arguments; a missing key yields 0.
        arrayTextRes = args.getInt(KBI_ATR)
    }

}
