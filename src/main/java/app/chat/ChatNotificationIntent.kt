/*
 * Supplies a chat notification helper with a fixed channel id and a content intent. The intent
 * opens the main activity on the deep link built by buildDeepLinkUri, carrying one boolean extra.
 */
package app.chat

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.chat2.ChatNotificationHelper
import app.brirenex.IntentLauncher
import app.resources.ServiceLocator
import com.welvelia.android.redmoncompte.MonCompteMain
import org.slf4j.LoggerFactory

class ChatNotificationIntent(injector: ServiceLocator, key: String?) :
        ChatNotificationHelper(injector, key) {

    companion object {
        private val LOG = LoggerFactory.getLogger(ChatNotificationIntent::class.java)
    }

    override val channelId: String
        get() = "mitanix.red.sfr.fr.1"

    /**
     * generates the intent opening the main activity on the deep link
     */
    override fun createContentIntent(context: Context, key: String?): PendingIntent {
        val intent = Intent(context, MonCompteMain::class.java)
        // Limits resolution of the explicit intent to this app's own package.
        intent.setPackage(context?.packageName)

        intent.putExtra("i.f.c.r", true)

        intent.data = buildDeepLinkUri()

        // With request code 0 and the same component and data, repeated calls match the same
        // PendingIntent; how an existing one is reused depends on IntentLauncher.intentFlags.
        return PendingIntent.getActivity(
                context,
                0,
                intent,
                IntentLauncher.intentFlags
        )
    }
}
