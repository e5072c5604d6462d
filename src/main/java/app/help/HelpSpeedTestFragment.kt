/*
 * Shows a modal help screen where the user turns speed test contribution on or off and manages the
 * two permissions the shared view model reports. The fragment inflates a modal layout and puts a
 * Compose tree into its ComposeView. That tree reads consent from the view model's LiveData, plus
 * Compose state fields that onResume and the permission-result callback copy from the view model.
 * Toggling the switch sends the new consent to updateConsent, and the request button either
 * launches the system permission dialog or opens the app settings. A "setStatus" navigation
 * argument can set consent in onCreate before any UI exists.
 */
package app.help

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.asFlow
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.ViewIds
import app.theme2.SelfcareTheme
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.theme.ThemeRoleColors
import app.ui.components.PermissionStickerWithStatus
import app.ui.components.SelfcareDivider
import app.ui.components.SelfcareEmptyCard
import app.ui.components.SelfcareSwitch
import app.ui.components.selfcareButtonSecondaryCard
import app.brirenex.IntentLauncher
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.ModalFragment
import com.welvelia.android.theme.widget.ThemedDialog
import speedtest4.ConsentStatus
import speedtest4.SpeedTestViewModel
import org.slf4j.LoggerFactory
import java.io.Serializable

/**
 * Callers must only create this fragment on API 29 or higher, because the annotation covers the
 * whole class.
 */
@RequiresApi(Build.VERSION_CODES.Q)
class HelpSpeedTestFragment : ModalFragment() {
    companion object {
        private val LOG = LoggerFactory.getLogger(HelpSpeedTestFragment::class.java)

        /**
         * The navigation view id, arguments and target are attached to the new instance before it
         * is added, so getNavigationData in onCreate can read them.
         */
        fun newInstance(navigationViewId: String,
                        navigationArguments: Bundle?,
                        navigationTarget: Serializable?,
                        ): HelpSpeedTestFragment = HelpSpeedTestFragment().apply {
            BaseFragment.applyArguments(this, navigationViewId, navigationArguments, navigationTarget)
        }
    }

    override fun getScreenPath() = "/help/speedtest"

    override fun getTitle(): String = resources.getString(ResourceIds.help_speed_test_title)

    /**
     * Left empty because all content is built by Compose from view model state, with nothing
     * loaded here.
     */
    override fun loadContent() {}

    /**
     * Scoped to the host activity, so the same view model instance is shared with other fragments
     * of that activity and outlives this fragment.
     */
    private val viewModel by activityViewModels<SpeedTestViewModel>()

    /**
     * True when the view model reports that all permissions are held. As Compose state, writing it
     * from onResume or the permission callback recomposes the box that reads it.
     */
    private var showRationale by mutableStateOf(false)
    /**
     * Starts at NOT_GRANTED and gets its real value only in onResume, so the first frame can show
     * the not-granted icon.
     */
    private var mainPermissionState by mutableStateOf(SpeedTestViewModel.PermissionState.NOT_GRANTED)
    private var secondaryPermissionState by mutableStateOf(SpeedTestViewModel.PermissionState.NOT_GRANTED)

    private lateinit var composeView: ComposeView

    /**
     * Holds the switch position from before the first toggle; it is set once by
     * onContributionChanged and never overwritten.
     */
    private var initialContribution: Boolean? = null
    /**
     * Holds the most recent switch position chosen by the user.
     */
    private var contributionChoice: Boolean? = null

    /**
     * When any enabled callback exists, back is routed through the activity dispatcher. Once the
     * callback from onCreate has disabled itself and no other enabled callback remains, the call
     * falls through to the modal's own handling.
     */
    override fun onBackPressed(): Boolean {
        if (activity?.onBackPressedDispatcher?.hasEnabledCallbacks() == true) {
            activity?.onBackPressedDispatcher?.onBackPressed()
            return true
        } else {
            return super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        this.activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // When back is pressed, execute the desired logic
                this.isEnabled = false
                this@HelpSpeedTestFragment.onBackPressed()
            }
        })

        // The stored int code goes through ConsentStatus.fromCode, so consent is written before
        // the screen first collects it.
        val navigationBundle = getNavigationData()
        if (navigationBundle != null && navigationBundle.containsKey("setStatus")) {
            viewModel.updateConsent(ConsentStatus.fromCode(navigationBundle.getInt("setStatus")), true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The non-null assertion throws if the layout has no compose_view, so the layout and this
        // id must stay in sync.
        return createModalLayout(inflater, container, savedInstanceState, LayoutIds.fragment_help_speed_test).apply {
            composeView = findViewById(ViewIds.compose_view)!!
            composeView.setContent {
                SelfcareTheme {
                    HelpSpeedTestScreen()
                }
            }
        }
    }

    /**
     * Permissions can change in system settings, which requestPermissions may open, so every
     * return to the screen copies fresh permission states into the Compose fields.
     */
    override fun onResume() {
        super.onResume()
        showRationale = viewModel.hasAllPermissions()
        mainPermissionState = viewModel.locationPermissionState
        secondaryPermissionState = viewModel.phoneStatePermissionState
    }

    @Composable
    private fun AskPermissionsBox() {
        // Draws a rounded hint box with a description and one sticker per permission, each showing
        // a status icon from the state fields. Tapping a sticker only opens an explanation dialog,
        // while the button at the bottom is the one control that requests permissions.
        Box(
            modifier = Modifier
                .padding(vertical = Spacing.spacing15)
                .clip(RoundedCornerShape(10.dp)) // Rounded corners
                .background(color = ThemeRoleColors.hintBoxBackground),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = Spacing.spacing14, vertical = Spacing.spacing21)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Description text
                Text(
                    text = stringResource(ResourceIds.speed_test_permissions_description),
                    modifier = Modifier
                        .padding(top = Spacing.spacing7, bottom = Spacing.spacing7)
                        .fillMaxWidth(),
                    style = SelfcareTypography.t2()
                )

                // Buttons
                PermissionStickerWithStatus(
                    modifier = Modifier.padding(vertical = Spacing.spacing4),
                    iconRes = DrawableIds.ic_main_permission,
                    text = stringResource(ResourceIds.speed_test_main_permission),
                    statusIconRes = permissionStateIcon(mainPermissionState),
                    action = { showSettingsDialog() },
                )
                PermissionStickerWithStatus(
                    modifier = Modifier.padding(vertical = Spacing.spacing4),
                    iconRes = DrawableIds.ic_secondary_permission,
                    text = stringResource(ResourceIds.speed_test_secondary_permission),
                    statusIconRes = permissionStateIcon(secondaryPermissionState),
                    action = { showInfoDialog() },
                )

                // Shown while some permissions are still missing
                AnimatedVisibility(
                    visible = !showRationale
                ) {
                    Spacer(modifier = Modifier.height(Spacing.spacing7))
                }

                // Secondary button
                selfcareButtonSecondaryCard(
                    text = stringResource(ResourceIds.speed_test_request_permissions),
                    onClick = { requestPermissions() }
                )
            }
        }
    }

    // Status icon shown next to a permission button
    private fun permissionStateIcon(state: SpeedTestViewModel.PermissionState): Int = when (state) {
        SpeedTestViewModel.PermissionState.GRANTED -> DrawableIds.ic_permission_granted
        SpeedTestViewModel.PermissionState.PARTIALLY_GRANTED -> DrawableIds.ic_permission_partially_granted
        SpeedTestViewModel.PermissionState.NOT_GRANTED -> DrawableIds.ic_permission_not_granted
    }

    /**
     * A new dialog is built on each tap, and its close button hides that dialog.
     */
    private fun showInfoDialog() {
        val infoDialog = ThemedDialog(context)
        infoDialog.setTitle(ResourceIds.speed_test_secondary_permission_dialog_title)
        infoDialog.setMessage(ResourceIds.speed_test_secondary_permission_dialog_message)
        infoDialog.setPositiveButton(ResourceIds.dialog_close) { hideInfoDialog(infoDialog, it) }
        infoDialog.show()
    }

    private fun hideInfoDialog(infoDialog: ThemedDialog, view: View) {
        infoDialog.hide()
    }

    /**
     * Builds the dialog in the same way as showInfoDialog, but with the main permission's title
     * and message.
     */
    private fun showSettingsDialog() {
        val infoDialog = ThemedDialog(context)
        infoDialog.setTitle(ResourceIds.speed_test_main_permission_dialog_title)
        infoDialog.setMessage(ResourceIds.speed_test_main_permission_dialog_message)
        infoDialog.setPositiveButton(ResourceIds.dialog_close) { hideSettingsDialog(infoDialog, it) }
        infoDialog.show()
    }

    private fun hideSettingsDialog(infoDialog: ThemedDialog, view: View) {
        infoDialog.hide()
    }

    @Composable
    private fun HelpSpeedTestScreen() {
        // The LiveData is collected only while the lifecycle is at least started. Until the first
        // value arrives, ACCEPTED is used, so the switch is on and the permissions box is visible.
        val consentStatus by viewModel.consentLiveData().asFlow().collectAsStateWithLifecycle(ConsentStatus.ACCEPTED)
        // Any status other than ACCEPTED, including REFUSED, counts as not contributing.
        val contribution = consentStatus == ConsentStatus.ACCEPTED
        SelfcareEmptyCard {
            Column(
                modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = Spacing.spacing14)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Description Text
                Text(
                    stringResource(ResourceIds.help_speed_test_description, getString(ResourceIds.help_speed_test_description_argument)),
                    modifier = Modifier.padding(vertical = Spacing.spacing21),
                    style = SelfcareTypography.t2(),
                )

                Text(
                    stringResource(ResourceIds.help_speed_test_details),
                    modifier = Modifier.padding(vertical = Spacing.spacing15),
                    style = SelfcareTypography.t2(),
                )

                // Styled as a link; tapping it asks the view model to open the privacy policy.
                Text(
                    text = stringResource(ResourceIds.speed_test_more_info),
                    modifier = Modifier
                        .padding(top = Spacing.spacing7, bottom = Spacing.spacing15)
                        .clickable { viewModel.openPrivacyPolicy() },
                    style = SelfcareTypography.link()
                )

                SelfcareDivider()
                // Message and Switch
                Row(
                    modifier = Modifier
                        .height(60.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(ResourceIds.help_speed_test_contribution),
                        modifier = Modifier.weight(1f),
                        style = SelfcareTypography.t2()
                    )
                    // The switch position follows consentStatus and not local state, so it moves
                    // only when the consent value the screen collects changes.
                    SelfcareSwitch(
                        checked = contribution,
                        onCheckedChange = ::onContributionChanged
                    )
                }

                SelfcareDivider()

                // Permissions box, shown while contributing
                AnimatedVisibility(visible = contribution) {
                    AskPermissionsBox()
                }
            }
        }
    }

    /**
     * The switch reports the new value, so the value before the toggle is its negation. For
     * example, turning an on switch off passes false, and initialContribution becomes true. The
     * chosen value is then mapped to ACCEPTED or REFUSED.
     */
    private fun onContributionChanged(contribution: Boolean) {
        if (initialContribution == null) {
            initialContribution = !contribution
        }
        contributionChoice = contribution
        viewModel.updateConsent(
            if (contribution) ConsentStatus.ACCEPTED else ConsentStatus.REFUSED
        )
    }

    //region Permission handling
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            showRationale = viewModel.hasAllPermissions()
        }

    /**
     * When every permission is already held, the app settings page opens. Otherwise the view model
     * returns the missing permissions and a flag. If the flag is true, settings opens; if it is
     * false and the list has entries, the system request is launched. With an empty list and a
     * false flag, nothing happens.
     */
    private fun requestPermissions() {
        if (viewModel.hasAllPermissions()) {
            IntentLauncher.openAppSettings(requireActivity())
        } else {
            val (filteredPermissions, showToast) = viewModel.getMissingPermissions(requireActivity())
            if (showToast) {
                IntentLauncher.openAppSettings(requireActivity())
            } else if (filteredPermissions.isNotEmpty()) {
                permissionLauncher.launch(filteredPermissions.toTypedArray())
            }
        }
    }

    //endregion
}
