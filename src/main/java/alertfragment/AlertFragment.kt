/*
 * Builds the alert dialog's view in code as a vertical list: title, message, up to three action
 * buttons, then a close button. newInstance stores the intent's alert as arguments, which
 * onCreateView reads back as AlertData.
 */
package alertfragment

import alerting.AlertingServices
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dalrera.android.services.alerting.ip.AlertData
import com.dalrera.android.services.alerting.service.AlertService
import com.dalrera.android.services.alerting.ui.AlertingStrings

/**
 * The alert dialog's content (shown by AlertDialogActivity): the alert's title and message, a
 * button per action the alert carries
 * (its tap goes to the alert handler, then the dialog closes) and a close button.
 */
class AlertFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // requireArguments throws when no arguments are set; newInstance always sets a Bundle,
        // even an empty one.
        val alert = AlertData(requireArguments())
        val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // Without the alert's own notification title, the SDK's default notification title is
        // shown.
        val title = alert.notificationTitle ?: getString(AlertingStrings.notificationTitle)
        layout.addView(TextView(context).apply { text = title })
        layout.addView(TextView(context).apply { text = alert.message })
        // Buttons keep slot order 1, 2, 3, and a slot gets a button only when its label is
        // non-null: labels A, null, C give two buttons, A then C.
        listOf(
            alert.button1Label to alert.button1Action,
            alert.button2Label to alert.button2Action,
            alert.button3Label to alert.button3Action
        ).filter { it.first != null }.forEach { (label, action) ->
            layout.addView(Button(context).apply {
                text = label
                setOnClickListener {
                    // The handler hears the tap before the hosting activity closes; the action is
                    // passed as the alert holds it, null included.
                    AlertingServices.getInstance().getAlertHandler().onAlertCallback(label, action, alert)
                    activity?.finish()
                }
            })
        }
        layout.addView(Button(context).apply {
            setText(AlertingStrings.closeLabel)
            setOnClickListener { activity?.finish() }
        })
        return layout
    }

    companion object {
        /** The fragment of the alert that [intent] carries. */
        @JvmStatic
        fun newInstance(intent: Intent): AlertFragment = AlertFragment().apply {
            arguments = AlertService.getAlertData(intent)?.toBundle(null) ?: Bundle()
        }
    }
}
