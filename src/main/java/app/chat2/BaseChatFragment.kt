/*
 * Hosts the chat SDK's fragment inside the assistance screen and passes it the activity and
 * permission results that reach this fragment. On view creation it reuses the chat fragment
 * already present under its tag, or asks the SDK for a new one and calls the subclass hook
 * createChatFragment. It then swaps the chat fragment into the container. It also clears any
 * posted chat notification and observes push settings, opening a help sheet when system
 * notifications are off. On destroy it hides the keyboard and restores the default theme.
 */
package app.chat2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import accounts.BundleUtils
import app.account.Screen
import app.help.NotificationSettingsViewModel
import app.resources.R
import app.util2.ScreenUtils
import analytics.PageEvent
import com.dalrera.android.services.common.api.data.PushConfiguration
import com.mitanix.dimelosdk.main.ChatBaseFragment
import com.mitanix.dimelosdk.main.MessengerCore
import com.welvelia.android.selfcare.views.BaseSelfcareFragment

abstract class BaseChatFragment : BaseSelfcareFragment() {

    companion object {
        private val logger = org.slf4j.LoggerFactory.getLogger(BaseChatFragment::class.java)
    }

    protected var chatFragment: ChatBaseFragment? = null
        private set

    override fun getMenu(): Screen {
        return Screen.ASSISTANCE
    }

    override fun getTitle(): String {
        return navigator.getString(R.string.menu_assistance)
    }

    /**
     * Forwarded so the embedded chat fragment receives results that are delivered to this host
     * fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (chatFragment != null) {
            chatFragment!!.onActivityResult(requestCode, resultCode, data)
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_chat, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        ScreenUtils.hideKeyboard(navigator)
        navigator.loadDefaultTheme()
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String?>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (chatFragment != null) {
            chatFragment!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackNavigation(navigationKey, navigationData)

        // The child fragment manager restores its fragments after recreation, so this tag lookup
        // reuses the existing chat instance instead of adding a second one.
        chatFragment = childFragmentManager.findFragmentByTag("chat.tag.fg") as ChatBaseFragment?
        if (chatFragment == null) {
            // The app's chat manager sets up the chat SDK when the registry first builds it.
            serviceLocator.mitanixChatManager
            chatFragment = MessengerCore.getInstance().createChatOrThread()
            createChatFragment()
        }

        if (chatFragment != null) {
            // commitNowAllowingStateLoss runs the replace synchronously, so the chat view is
            // attached when this method returns, and it does not throw if state was already saved.
            childFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, chatFragment!!, "chat.tag.fg")
                    .commitNowAllowingStateLoss()
        }
        // Clears notification id 99, the id that ChatNotificationHelper.show posts under, since
        // the chat is now on screen.
        ChatNotificationHelper.cancelNotification(navigator)

        // Observing with the view lifecycle stops updates once the view is destroyed. Every
        // emission with system notifications disabled shows the sheet again.
        viewModel.statusLiveData.observe(viewLifecycleOwner) {config: PushConfiguration? ->
            handleConfiguration(config)
        }
    }

    private val viewModel : NotificationSettingsViewModel by viewModels()
    abstract protected fun createChatFragment()

    override fun getScreenPath(): String?  = "/chat"


    override fun loadContent() {
        serviceLocator.statisticsTracker.track(PageEvent("Accueil","Chat"))
    }

    /**
     * Sets the flags under the toolbar-icon, bottom-bar and floating-button keys to false, and
     * names the section "Assistance".
     */
    override fun getInitialData(): Bundle? {
        return BundleUtils.Builder(this)
            .putBoolean("b_toolbar_icons_show", false)
                .putBoolean("b_bottom_bar_show", false)
                .putBoolean("b_floating_action_button_show", false)
            .putSerializable("b_nav_univers", "Assistance")
            .bundle

    }


    private fun handleConfiguration(config: PushConfiguration?) {
        if(config!=null && !config.systemNotificationEnabled){
            ChatHelpBottomSheet.newInstance().show(navigator.supportFragmentManager,  "bottom.sheet.tag.fg")
        }
    }

}
