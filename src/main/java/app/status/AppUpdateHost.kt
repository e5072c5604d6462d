package app.status

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ui.components.SelfcareTextButton
import com.dalrera.android.services.common.api.data.Status
import com.google.android.play.core.appupdate.AppUpdateOptions
import kotlinx.coroutines.launch

/**
 * The update gate's host (the main screen): the gate checks the app status each time the screen
 * resumes; the screen shows the status dialog the gate asks for, starts the store's update flow,
 * installs an update the store has downloaded, and finishes when the gate says so (a mandatory
 * update or an incompatible version, confirmed or dismissed).
 */
fun joinUpdateGate(activity: ComponentActivity) = with(activity) {
    val gate = ViewModelProvider(this, AppUpdateViewModel.getViewModelFactory())[AppUpdateViewModel::class.java]
    val storeFlow = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { }
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) = gate.checkForUpdate()
    })
    lifecycleScope.launch { gate.eventFlow.collect { finish() } }
    lifecycleScope.launch { gate.installStateFlow.collect { if (it == InstallProgress.Downloaded) gate.completeUpdate() } }
    addContentView(ComposeView(this).apply {
        setContent {
            when (val action = gate.uiStateFlow.collectAsState().value) {
                is UiAction.RemoteStatusAction -> StatusDialog(action.status, gate)
                is UiAction.StartGoogleUpdate -> LaunchedEffect(action) {
                    gate.appUpdateManager.startUpdateFlowForResult(action.appUpdateInfo, storeFlow, AppUpdateOptions.newBuilder(action.updateType).build())
                }
                UiAction.NoAction -> Unit
            }
        }
    }, ViewGroup.LayoutParams(0, 0))
}

@Composable
private fun StatusDialog(status: Status, gate: AppUpdateViewModel) {
    val dismissLabel = status.dismissButtonText
    AlertDialog(
        onDismissRequest = { gate.onStatusDismissed(status) },
        confirmButton = { SelfcareTextButton(text = status.confirmButtonText, onClick = { gate.onStatusAction(status) }) },
        dismissButton = dismissLabel?.let { { SelfcareTextButton(text = it, onClick = { gate.onStatusDismissed(status) }) } },
        title = { Text(stringResource(status.titleResId())) },
        text = { Text(status.text) }
    )
}
