/*
 * Bottom sheet telling the user that chat push notifications are disabled, with a link to the
 * system notification settings. onCreate resolves the host activity, the application and the
 * controller registry. createContentView then uses them to show the info message and wire up the
 * link.
 */
package app.chat2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.welvelia.android.selfcare.data.controller.ControllerRegistry
import com.welvelia.android.selfcare.data.controller.MessageClientManager
import app.brirenex.IntentLauncher
import app.resources.MainActivity
import app.resources.R
import app.resources.SelfcareApplication

class ChatHelpBottomSheet : BottomSheetDialogFragment() {

    /**
     * Host activity.
     */
    lateinit var hostActivity: MainActivity

    /**
     * Application object.
     */
    lateinit var app: SelfcareApplication

    /**
     * Data controller provider.
     */
    lateinit var dataControllerProvider: ControllerRegistry

    companion object {
        private val logger = org.slf4j.LoggerFactory.getLogger(ChatHelpBottomSheet::class.java)

        fun newInstance(): ChatHelpBottomSheet {
            return ChatHelpBottomSheet()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a MainActivity and its application a SelfcareApplication, or these
        // casts throw. The fragment lifecycle runs onCreate before onCreateView, so these lateinit
        // fields are set before use.
        hostActivity = activity as MainActivity
        app = hostActivity.application as SelfcareApplication
        dataControllerProvider = app.controller
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return createContentView(inflater, container)
    }

    fun createContentView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val v: View = inflater.inflate(R.layout.bottom_sheet_help_chat, parent, false)
        // The click handler reads hostActivity, and the info message below is shown again each
        // time the content view is created.
        v.findViewById<View>(R.id.help_link)!!.setOnClickListener { view -> onHelpClicked(this, view) }

        //Display push notification disabled message
        dataControllerProvider.messageClient.showMessage(getString(R.string.chat_notification_disabled), MessageClientManager.MessageType.InfoType())

        return v
    }

    private fun onHelpClicked(helpSheet: ChatHelpBottomSheet, view: View) {
        IntentLauncher.openNotificationSettings(helpSheet.hostActivity)
    }
}
