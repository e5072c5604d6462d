/*
 * Shows a full-height bottom sheet that asks for speed-test consent and location permissions in
 * one of two Compose screens, picked by the Compose-backed `step` field. The `step` field is read
 * from the `st_step` argument in `onViewCreated`, and `renderScreen` recomposes whenever it
 * changes. On the welcome screen, accept stores ACCEPTED, updates the view model and launches the
 * activity's launcher 1 for foreground permissions, while refuse stores REFUSED and closes. On the
 * background-location screen, continue opens app settings or launches launcher 2 before closing.
 * Most exits also call `setConsentGiven(true)` on the activity-scoped view model, and each user
 * choice is sent to the analytics tracker.
 */
package speedtest4

import android.Manifest
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import analytics.AnalyticsHolder
import com.dalrera.android.services.common.api.data.Event
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.welvelia.android.theme.widget.InfoDialog
import app.ui.components.PermissionSticker
import app.ui.components.selfcareButtonPrimaryCard
import components.selfcareButtonsRow
import app.brirenex.IntentLauncher
import app.selfcare.prefs.BiometryHelper
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.resources.StringIds
import app.resources.ViewIds
import app.appointment.slot.UiText
import app.theme2.SelfcareTheme
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.theme.ThemeColors
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Limited to API 29 and above. The hosting activity must also implement
 * `SpeedTestActivityResultLauncher`, because both permission requests cast `requireActivity()` to
 * it.
 */
@RequiresApi(Build.VERSION_CODES.Q)
class SpeedTestEnrolmentDialog : BottomSheetDialogFragment() {

    /**
     * Scoped to the activity, so the consent flag and permission checks are shared with the
     * activity that owns the result launchers.
     */
    private val viewModel: SpeedTestViewModel by activityViewModels()

    /**
     * Held as Compose state so that assigning it in `restoreStep` switches between the two screens
     * without rebuilding the view.
     */
    private var step by mutableStateOf(SpeedTestStep.WELCOME)

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(SpeedTestEnrolmentDialog::class.java)

        // Stores the step under `st_step` as the raw number that `SpeedTestStep.fromValue`
        // expects: 1 gives WELCOME and 2 gives NEED_MORE.
        fun createArguments(step: Int): Bundle {
            return Bundle().apply {
                putInt("st_step", step)
            }
        }

        // Sets no arguments, so `restoreStep` sees null and the dialog opens on WELCOME.
        fun newInstance(): SpeedTestEnrolmentDialog {
            return SpeedTestEnrolmentDialog()
        }
    }

    enum class SpeedTestStep {
        WELCOME,
        NEED_MORE,
        ;

        companion object {
            /**
             * Any number other than 1 or 2 falls back to WELCOME. This includes 0, which
             * `Bundle.getInt` returns when `st_step` is missing.
             */
            fun fromValue(value: Int) = when (value) {
                1 -> WELCOME
                2 -> NEED_MORE
                else -> WELCOME
            }
        }
    }

    @Composable
    private fun renderScreen() {
        when (step) {
            SpeedTestStep.WELCOME -> renderWelcome()
            SpeedTestStep.NEED_MORE -> renderNeedMore()
        }
    }

    @Composable
    private fun renderWelcome() {
        // `verticalScroll` comes before the padding, so the 15/7 padding is applied inside the
        // scrolling content and scrolls with it. The nested-scroll interop connection passes drags
        // to the bottom-sheet behaviour, so the sheet and the column scroll together.
        val scrollModifier = Modifier
            .nestedScroll(rememberNestedScrollInteropConnection())
            .background(colorResource(StringIds.labelL))
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing7)
            .systemBarsPadding()
        Column(
            scrollModifier, verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.windowInsetsTopHeight(WindowInsets.systemBars))
            Text(
                text = stringResource(ResourceIds.speedTestWelcomeTitle),
                modifier = Modifier.padding(vertical = Spacing.spacing21),
                style = SelfcareTypography.h1,
                textAlign = TextAlign.Center,
            )
            // The app name is passed as the format argument of the intro text.
            Text(
                text = stringResource(ResourceIds.speedTestWelcomeIntro, getString(ResourceIds.appName)),
                modifier = Modifier.padding(vertical = Spacing.spacing7),
                style = SelfcareTypography.t2,
            )
            Text(
                text = stringResource(ResourceIds.speedTestWelcomePermissionsIntro),
                modifier = Modifier.padding(top = Spacing.spacing7),
                style = SelfcareTypography.t2,
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Spacing.spacing8, vertical = Spacing.spacing7),
                verticalArrangement = Arrangement.spacedBy(Spacing.spacing7),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Each sticker opens its own info dialog on tap; the order shown here is second
                // info first, then first info.
                PermissionSticker(
                    modifier = Modifier.padding(vertical = Spacing.spacing4),
                    drawableId = DrawableIds2.speedTestSecondInfoIcon,
                    text = stringResource(ResourceIds.speedTestSecondInfoLabel),
                    onClick = ::showSecondInfoDialog,
                )
                PermissionSticker(
                    modifier = Modifier.padding(vertical = Spacing.spacing4),
                    drawableId = DrawableIds2.speedTestFirstInfoIcon,
                    text = stringResource(ResourceIds.speedTestFirstInfoLabel),
                    onClick = ::showFirstInfoDialog,
                )
            }
            Text(
                text = stringResource(ResourceIds.speedTestConsentQuestion),
                modifier = Modifier.padding(top = Spacing.spacing14, bottom = Spacing.spacing7),
                style = SelfcareTypography.t2,
            )
            // The left button refuses consent and the right one accepts; both take the sheet
            // background colour so they blend into it.
            selfcareButtonsRow(
                UiText.ResourceString(ResourceIds.speedTestNotNow),
                ::onRefuseClick,
                UiText.ResourceString(ResourceIds.speedTestContinue),
                ::onAcceptClick,
                bgColor = colorResource(StringIds.labelL),
            )
            Text(
                text = stringResource(ResourceIds.speedTestConsentFooter),
                modifier = Modifier
                    .padding(vertical = Spacing.spacing14),
                style = SelfcareTypography.t2,
            )
            // Despite the handler's name, tapping this link only asks the view model to open the
            // privacy policy and leaves the step unchanged.
            Text(
                text = stringResource(ResourceIds.speedTestLink),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = Spacing.spacing21)
                    .clickable(
                        onClick = ::onPermissionsStepClick,
                    ),
                style = SelfcareTypography.hyperLinkBtnPrimary,
            )
            Text(
                text = stringResource(ResourceIds.speedTestLegalNotice),
                modifier = Modifier
                    .padding(vertical = Spacing.spacing14),
                style = SelfcareTypography.t3Grey,
            )
            // Extra 50dp plus the bottom system-bar height keep the last text clear of the
            // navigation bar when scrolled to the end.
            Spacer(Modifier.height(50.dp))
            Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
        }
    }

    @Composable
    private fun renderNeedMore() {
        // Unlike the welcome screen, the padding here is applied before `verticalScroll`, so it
        // stays fixed around the scrolling area.
        val scrollModifier = Modifier
            .nestedScroll(rememberNestedScrollInteropConnection())
            .background(colorResource(StringIds.labelL))
            .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing7)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .systemBarsPadding()
        Column(
            modifier = scrollModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The weighted spacer takes all the free width and pushes the close button to the
            // trailing edge.
            Row(horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                Spacer(modifier = Modifier.weight(1f))
                IconButton(
                    onClick = ::onAlwaysLocationNotNowClick,
                ) {
                    Icon(Icons.Filled.Close, null)
                }
            }
            Text(
                text = stringResource(ResourceIds.speedTestNeedMoreTitle),
                modifier = Modifier
                    .padding(bottom = Spacing.spacing21),
                style = SelfcareTypography.h1,
                textAlign = TextAlign.Center,
            )
            // From API 30 the label comes from the system's `backgroundPermissionOptionLabel`, so
            // it matches the settings wording on that device. Older versions use the app's own
            // string. Both are turned into a String for formatting.
            val permissionLabel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val packageManager = requireActivity().packageManager
                packageManager.backgroundPermissionOptionLabel
            } else {
                getString(ResourceIds.backgroundPermissionOptionLabel)
            }.toString()
            Text(
                text = stringResource(ResourceIds.speedTestNeedMoreText, permissionLabel),
                modifier = Modifier
                    .padding(vertical = Spacing.spacing7),
                style = SelfcareTypography.t2,
                textAlign = TextAlign.Center,
            )
            // The rounded box uses black in dark theme and a light grey otherwise, setting the
            // quoted option label apart from the text around it.
            Box(
                modifier = Modifier
                    .padding(top = Spacing.spacing14)
                    .clip(RoundedCornerShape(10.dp))
                    .background(
                        color = if (isSystemInDarkTheme())
                            ThemeColors.black else
                            Color(0xFFF2F2F2)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier
                        .padding(
                            horizontal = Spacing.spacing30,
                            vertical = Spacing.spacing21
                        )
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stringResource(ResourceIds.speedTestNeedMoreOptionHint),
                        style = SelfcareTypography.t1,
                        textAlign = TextAlign.Center,
                    )
                    // Wraps the label in guillemets, so a label such as Allow all the time shows
                    // as «Allow all the time».
                    Text(
                        text = "«" + permissionLabel + "»",
                        style = SelfcareTypography.h3,
                    )
                }
            }
            Spacer(Modifier.height(Spacing.spacing14))
            selfcareButtonPrimaryCard(
                label = stringResource(ResourceIds.speedTestContinue),
                onClick = ::onAlwaysLocationContinueClick
            )
            Spacer(Modifier.height(Spacing.spacing14))
        }
    }



    private fun onAlwaysLocationContinueClick() {
        continueAlwaysLocation()
    }

    /**
     * Closes the sheet without requesting anything and records `not_now` for the
     * background-location request. It does not call `setConsentGiven`, unlike the other exits.
     */
    private fun onAlwaysLocationNotNowClick() {
        dismissDialog()
        AnalyticsHolder.tracker.track(
            Event.newBuilder()
                .type("user_action")
                .key("speedtest_always_location_request")
                .value("not_now")
                .build()
        )
    }

    /**
     * Builds a fresh info dialog on each tap, with a single close button that hides it.
     */
    private fun showFirstInfoDialog() {
        InfoDialog(context).apply {
            setTitle(ResourceIds.speedTestFirstInfoTitle)
            setMessage(ResourceIds.speedTestFirstInfoMessage)
            setPositiveButton(ResourceIds.dialogCloseButton) {
                hide()
            }
        }.show()
    }

    private fun showSecondInfoDialog() {
        InfoDialog(context).apply {
            setTitle(ResourceIds.speedTestSecondInfoTitle)
            setMessage(ResourceIds.speedTestSecondInfoMessage)
            setPositiveButton(ResourceIds.dialogCloseButton) {
                hide()
            }
        }.show()
    }

    private fun onRefuseClick() {
        refuseConsent()
    }

    private fun onAcceptClick() {
        acceptConsent()
    }



    private fun onPermissionsStepClick() {
        viewModel.openPrivacyPolicy()
    }

    /**
     * Treats null arguments as WELCOME; otherwise maps the stored number through `fromValue`.
     */
    private fun restoreStep(args: Bundle?) {
        if (args != null) {
            step = SpeedTestStep.fromValue(args.getInt("st_step"))
        } else step = SpeedTestStep.WELCOME
    }

    /**
     * Asks for fine location, coarse location and phone state, each only if the view model says it
     * should be requested. They are sent as one array to launcher 1 of the host activity, which
     * then handles the result. The sheet is dismissed right after launching, so it plays no part
     * in the result.
     */
    private fun requestForegroundPermissions() {
        val permissions = mutableListOf<String>()
        if (viewModel.shouldRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION, requireActivity())) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (viewModel.shouldRequestPermission(Manifest.permission.ACCESS_COARSE_LOCATION, requireActivity())) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        if (viewModel.shouldRequestPermission(Manifest.permission.READ_PHONE_STATE, requireActivity())) {
            permissions.add(Manifest.permission.READ_PHONE_STATE)
        }

        (requireActivity() as SpeedTestActivityResultLauncher).getLauncher(1).launch(permissions.toTypedArray())
        dismissDialog()
    }

    /**
     * Chooses one of three outcomes from the view model's missing-permission check. If any
     * permission is permanently denied, it sends the user to the app's settings screen. Otherwise,
     * if some permissions are missing, they go to launcher 2. If neither applies, it just closes.
     * In all three cases the sheet is dismissed and consent is then marked as given.
     */
    private fun requestBackgroundLocation() {
        val (missingPermissions, hasPermanentlyDeniedPermission) = viewModel.getMissingPermissions(
            requireActivity()
        )
        when {
            hasPermanentlyDeniedPermission -> {
                IntentLauncher.openAppSettings(requireActivity())
                dismissDialog()
            }
            missingPermissions.isNotEmpty() -> {
                (requireActivity() as SpeedTestActivityResultLauncher).getLauncher(2).launch(missingPermissions.toTypedArray())
                dismissDialog()
            }
            else -> {
                dismissDialog()
            }
        }
        viewModel.setConsentGiven(true)
    }

    /**
     * Saves ACCEPTED through `BiometryHelper` and the view model before starting the permission
     * request, then records `continue` for the consent request.
     */
    private fun acceptConsent() {
        BiometryHelper.setConsentStatus(requireContext(), ConsentStatus.ACCEPTED)
        viewModel.updateConsent(ConsentStatus.ACCEPTED)
        requestForegroundPermissions()
        AnalyticsHolder.tracker.track(
            Event.newBuilder()
                .type("user_action")
                .key("speedtest_consent_request")
                .value("continue")
                .build()
        )
    }

    /**
     * Records the `continue` event only after `requestBackgroundLocation` has dismissed the sheet
     * and updated the consent flag.
     */
    private fun continueAlwaysLocation() {
        requestBackgroundLocation()
        AnalyticsHolder.tracker.track(
            Event.newBuilder()
                .type("user_action")
                .key("speedtest_always_location_request")
                .value("continue")
                .build()
        )
    }

    /**
     * Saves REFUSED and closes. It still sets the consent-given flag to true, the same as the
     * accept paths.
     */
    private fun refuseConsent() {
        BiometryHelper.setConsentStatus(requireContext(), ConsentStatus.REFUSED)
        dismissDialog()
        viewModel.setConsentGiven(true)
        AnalyticsHolder.tracker.track(
            Event.newBuilder()
                .type("user_action")
                .key("speedtest_consent_request")
                .value("not_now")
                .build()
        )
    }



    /**
     * Uses the state-loss-tolerant dismissal, so closing still works after the host's state has
     * been saved, for example when a permission screen or settings has come to the front.
     */
    fun dismissDialog() {
        dismissAllowingStateLoss()
    }

    /**
     * Back-press cancellation also marks consent as given, so it ends the flow the same way as the
     * buttons.
     */
    override fun onCancel(dialog: DialogInterface) {
        viewModel.setConsentGiven(true)
        super.onCancel(dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Back press can cancel the sheet. Touches outside it are turned off separately in
        // `onViewCreated`.
        isCancelable = true
        return ComposeView(requireContext()).apply {
            setContent {
                SelfcareTheme {
                    renderScreen()
                }
            }
        }
    }

    /**
     * Runs on every start because the dialog window exists by then, and resets the window flags
     * each time the sheet becomes visible.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            // Let the sheet draw behind the system bars
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
            WindowCompat.getInsetsController(window, window.decorView).apply {
                // Asks for dark status- and navigation-bar icons, so they stay readable over the
                // light sheet drawn behind them.
                isAppearanceLightStatusBars = true
                isAppearanceLightNavigationBars = true
            }
        }
    }

    /**
     * `restoreStep` must run before the analytics call below, because the tracked view key depends
     * on the restored step.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        restoreStep(arguments)
        // The cast relies on `BottomSheetDialogFragment` creating a `BottomSheetDialog` by
        // default.
        val dialog  = dialog as BottomSheetDialog
        dialog.setCanceledOnTouchOutside(false)
        // The sheet opens fully expanded, cannot be dragged away and skips the collapsed state.
        // Back press is then the only way out other than the buttons.
        with(dialog.behavior) {
            state = BottomSheetBehavior.STATE_EXPANDED
            isHideable = false
            skipCollapsed = true
        }
        // Stretches the Material sheet container to the full height and clears its padding, so the
        // Compose content fills the screen. If the view is not found, this step is skipped.
        dialog.findViewById<View>(ViewIds.bottomSheet)?.apply {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            setPadding(0, 0, 0, 0)
        }
        // Records WELCOME as the consent-request view and NEED_MORE as the always-location view.
        AnalyticsHolder.tracker.track(
            Event.newBuilder()
                .type("view")
                .key(
                    if(step == SpeedTestStep.WELCOME) {
                        "dialog_speedtest_consent_request"
                    } else {
                        "dialog_speedtest_always_location_request"
                    }
                )
                .build()
        )
    }

    /**
     * Adds the fragment through a plain `commit`, which throws `IllegalStateException` if the
     * manager's state is already saved. That exception is caught, so in that case the dialog is
     * simply not shown and the caller gets no error.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction()
                .apply {
                    add(this@SpeedTestEnrolmentDialog, tag)
                    commit()
                }
        } catch (_: IllegalStateException) { }
    }
}
