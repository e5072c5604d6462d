/*
 * Shows a modal help screen about notifications. onCreateView builds the modal layout, and
 * onViewCreated sets the toolbar title and background, then puts a Compose screen into the
 * layout's compose view. The screen asks the view model whether system notifications are enabled
 * and shows that status in bold. Below it, a link or a primary button calls
 * openNotificationSettings with the host activity.
 */
package app.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.fragment.app.viewModels
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.ViewIds
import app.theme.Spacing
import app.theme.SelfcareTypography
import app.theme2.SelfcareTheme
import app.ui.components.SelfcareEmptyCard
import app.ui.components.selfcareButtonPrimaryCard
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.ModalFragment
import org.slf4j.LoggerFactory
import java.io.Serializable

class HelpNotificationFragment : ModalFragment() {

    /**
     * The viewModels() delegate scopes this view model to the fragment and creates it lazily on
     * first access, so it keeps its state across configuration changes.
     */
    private val viewModel: NotificationSettingsViewModel by viewModels()

    companion object {
        private val LOG = LoggerFactory.getLogger(HelpNotificationFragment::class.java)

        // Arguments go into the fragment's arguments rather than a constructor, because the
        // framework recreates fragments through the no-argument constructor. @JvmStatic lets Java
        // callers use this as a static factory.
        @JvmStatic
        fun newInstance(screenName: String?, params: Bundle?, id: Serializable?): HelpNotificationFragment {
            val fragment = HelpNotificationFragment()
            BaseFragment.applyArguments(fragment, screenName, params, id)
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createModalLayout(inflater, container, savedInstanceState, LayoutIds.fragment_help_notification)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe call skips the title when the modal layout provides no toolbar.
        toolbar?.setTitle(ResourceIds.help_notification_title)
        view.setBackgroundResource(DrawableIds.help_notification_background)

        // If the inflated layout has no view with this id, no content is set, and only the toolbar
        // and background appear.
        val composeView: ComposeView? = view.findViewById(ViewIds.compose_view)
        composeView?.setContent {
            SelfcareTheme {
                NotificationScreen(viewModel)
            }
        }
    }

    @Composable
    fun NotificationScreen(viewModel: NotificationSettingsViewModel) {
        SelfcareEmptyCard {
            Column(
                modifier = Modifier.padding(horizontal = Spacing.spacing16, vertical = Spacing.spacing8),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(ResourceIds.help_notification_header),
                    style = SelfcareTypography.t2
                )
                Text(
                    text = buildAnnotatedString {
                        append(stringResource(ResourceIds.help_notification_status_prefix))
                        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                            // The enabled state is read while composing. The status text here and
                            // the action choice below each call it separately.
                            if (viewModel.isSystemNotificationEnabled()) {
                                append(stringResource(ResourceIds.help_notification_status_enabled))
                            } else {
                                append(stringResource(ResourceIds.help_notification_status_disabled))
                            }
                        }
                    },
                    modifier = Modifier.padding(vertical = Spacing.spacing8),
                    style = SelfcareTypography.t2
                )
                // Enabled shows a settings link. Disabled shows a prominent enable button. Both
                // branches perform the same action and differ only in how they look.
                when (viewModel.isSystemNotificationEnabled()) {
                    true -> {
                        Text(
                            text = stringResource(ResourceIds.notification_settings_link),
                            style = SelfcareTypography.hyperLinkBtnPrimary,
                            modifier = Modifier.clickable { viewModel.openNotificationSettings(activity)  }
                        )
                    }
                    false -> {
                        selfcareButtonPrimaryCard(
                            text = stringResource(ResourceIds.help_notification_enable_button),
                            onClick = { viewModel.openNotificationSettings(activity)  },
                        )
                    }
                }
            }
        }
    }

    /**
     * Nothing is loaded here, because the screen reads its state from the view model while
     * composing.
     */
    override fun loadContent() {
    }

    /**
     * Returns a fixed path for this screen, whatever arguments were passed to newInstance.
     */
    override fun getScreenPath(): String {
        return "/help/alert"
    }
}
