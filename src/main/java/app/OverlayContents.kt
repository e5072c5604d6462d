package app

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import model.ButtonAction
import welbevia.InAppBanner
import welbevia.ui.ScreenViewModel

/**
 * The overlay of the main activity: the in-app banner and popup of the screen shown, read from the
 * activity's ScreenViewModel (the one the fragments tell their screen to).
 */
object OverlayContents {
    val overlay: @Composable () -> Unit = { InAppOverlay() }
}

@Composable
private fun InAppOverlay() {
    val owner = LocalViewModelStoreOwner.current ?: return
    val viewModel = remember(owner) { ViewModelProvider(owner).get(ScreenViewModel::class.java) }
    val context = LocalContext.current
    val banner by viewModel.bannerState.collectAsState()
    val popup by viewModel.popupState.collectAsState()

    // The bottom-area banners; the top area belongs to the screens (welbevia.InAppMessages).
    banner?.takeUnless { it.isTop }?.let { message ->
        InAppBanner(message) { viewModel.closeBanner() }
    }

    popup?.let { message ->
        AlertDialog(
            onDismissRequest = { viewModel.ignorePopup() },
            title = { Text(message.title.orEmpty()) },
            text = { Text(message.description.orEmpty()) },
            confirmButton = {
                TextButton(onClick = { open(context, viewModel.tapPopup()) }) {
                    Text(message.defaultLeftButtonText ?: stringResource(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.dismissPopup() }) {
                    Text(message.defaultRightButtonText ?: stringResource(android.R.string.cancel))
                }
            },
        )
    }
}

/** Follows a link action of the popup; the other actions only close it. */
private fun open(context: Context, action: ButtonAction) {
    if (action !is ButtonAction.DeepLinkAction) return
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.value)))
    } catch (e: ActivityNotFoundException) {
        // no app opens this link: the popup is closed all the same
    }
}
