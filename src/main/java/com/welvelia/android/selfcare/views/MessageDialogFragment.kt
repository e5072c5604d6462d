/*
 * Message dialog with an optional title, message, image and up to two buttons. Builder fills a
 * Bundle with these settings, and onViewCreated reads them back by string keys; each view is shown
 * only when its argument is present. Clicks are reported with the dialog id to a Listener. That
 * listener is taken from the host context on attach and dropped on detach. The action button
 * reports onActionClicked, while the close icon and the secondary button both report
 * onDismissRequested. None of them dismisses the dialog itself.
 */
package com.welvelia.android.selfcare.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.resources.LayoutIds3
import app.resources.ViewIds
import app.util2.hide
import app.util2.show
import com.welvelia.android.theme.widget.SFRButton
import com.welvelia.android.theme.widget.SFRTextView
import org.slf4j.LoggerFactory

class MessageDialogFragment : DialogFragment() {

    companion object  {
        private val LOGGER = LoggerFactory.getLogger(MessageDialogFragment::class.java)

        /**
         * These helpers ignore the clicked view. With no listener attached, a click does nothing.
         */
        private fun onActionClicked(fragment: MessageDialogFragment, id: Int, view: View){
            fragment.listener?.onActionClicked(id)
        }
        private fun onCloseClicked(fragment: MessageDialogFragment, id: Int, view: View){
            fragment.listener?.onDismissRequested(id)
        }
        private fun onSecondaryClicked(fragment: MessageDialogFragment, id: Int, view: View){
            fragment.listener?.onDismissRequested(id)
        }
    }

    private lateinit var closeButton: AppCompatImageView
    private lateinit var titleTextView: SFRTextView
    private lateinit var descriptionTextView: SFRTextView
    private lateinit var imageView: AppCompatImageView
    private lateinit var actionButton: SFRButton
    private lateinit var secondaryButton: SFRButton

    /**
     * Set only when the host context implements Listener; otherwise it stays null.
     */
    private var listener: Listener? = null
    private fun bindViews(view: View) {
        closeButton = view.findViewById(ViewIds.message_dialog_close)
        titleTextView = view.findViewById(ViewIds.message_dialog_title)
        descriptionTextView = view.findViewById(ViewIds.message_dialog_description)
        imageView = view.findViewById(ViewIds.message_dialog_image)
        actionButton = view.findViewById(ViewIds.message_dialog_action)
        secondaryButton = view.findViewById(ViewIds.message_dialog_secondary)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if(context is Listener)
            listener = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Removes the window title and makes the window background transparent, so only the
        // inflated layout's own drawing shows.
        dialog?.requestWindowFeature(STYLE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(LayoutIds3.message_dialog, container, true)
    }

    override fun onDetach() {
        super.onDetach()

        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindViews(view)

        // This throws if the fragment was created without arguments, for example not through
        // Builder.
        val args = requireArguments()

        // A missing id reads as 0. Builder refuses 0, so a built dialog always reports a non-zero
        // id.
        val id = args.getInt("id")

        // Close button
        if (args.getBoolean("close")) {
            // Without the close flag, the back key and touches outside cannot cancel the dialog,
            // and the close icon is hidden.
            isCancelable = true
            closeButton.show()
            closeButton.setOnClickListener { onCloseClicked(this, id, it) }
        } else {
            isCancelable = false
            closeButton.hide()
        }

        // Message title
        args.getString("title")?.let {
            titleTextView.text = it
            titleTextView.show()
        } ?: titleTextView.hide()

        // Message text
        args.getString("message")?.let {
            // The message is centered unless "message_gravity_center" is explicitly false.
            val centerize = args.getBoolean("message_gravity_center", true)
            descriptionTextView.text = it
            descriptionTextView.show()
            // Lets a long message scroll inside its text view.
            descriptionTextView.movementMethod = ScrollingMovementMethod()
            if (centerize) {
                descriptionTextView.gravity = Gravity.CENTER
            } else {
                descriptionTextView.gravity = Gravity.START
            }
        } ?: descriptionTextView.hide()

        // Message visual
        args.getInt("image").let {
            if (it > 0) {
                imageView.setBackgroundResource(it)
                imageView.show()
            } else {
                imageView.hide()
            }
        }


        // Message action button
        args.getString("action_label")?.let {
            actionButton.text = it
            actionButton.show()
            actionButton.setOnClickListener { onActionClicked(this, id, it) }
        } ?: actionButton.hide()

        // Secondary button
        args.getString("close_label")?.let {
            secondaryButton.text = it
            secondaryButton.show()
            // The secondary button reports a dismiss request, not an action.
            secondaryButton.setOnClickListener { onSecondaryClicked(this, id, it) }
        } ?: secondaryButton.hide()
    }

    /**
     * commitAllowingStateLoss lets the dialog be added after the host has saved its state. If the
     * commit still throws IllegalStateException, the dialog is not shown and no error is raised.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction: FragmentTransaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (ignored: IllegalStateException) {
        }
    }

    /**
     * Callbacks the host context implements, each receiving the dialog id set through Builder.
     */
    interface Listener {
        fun onDismissRequested(id: Int)
        fun onActionClicked(id: Int)
    }

    /**
     * Fluent builder whose setters all write into one Bundle. build hands that same Bundle to the
     * new fragment as its arguments.
     */
    class Builder {
        private val args = Bundle()
        fun build(): MessageDialogFragment {
            // For example, Builder().setTitle("Hi").build() throws, because the id reads as 0;
            // setId(0) throws as well.
            if (args.getInt("id") == 0) {
                throw IllegalArgumentException("id must be set")
            }
            val fragment = MessageDialogFragment()
            fragment.arguments = args
            return fragment
        }

        fun setClose(close: Boolean): Builder {
            args.putBoolean("close", close)
            return this
        }

        fun setActionLabel(label: String): Builder {
            args.putString("action_label", label)
            return this
        }

        fun setId(id: Int): Builder {
            args.putInt("id", id)
            return this
        }

        fun setMessage(message: String): Builder {
            args.putString("message", message)
            return this
        }

        fun setTitle(title: String): Builder {
            args.putString("title", title)
            return this
        }
    }
}
