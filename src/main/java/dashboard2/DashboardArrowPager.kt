/*
 * Renders the dashboard's arrow pager module in Compose and builds the Android dialogs its items
 * can open. The composable gets a DashboardViewModel scoped to the current line, hands it the page
 * data through creation extras, and collects its module state. The pager appears only once loading
 * has finished with at least one item; otherwise a fixed-height spacer holds the place. The dialog
 * helpers fill a themed dialog from pipe-separated strings on the block, adding one text view per
 * segment.
 */
package dashboard2

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import flavor.FeatureFlags
import app.loading.LoadState
import app.navigation2.navigationKey
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.StyleIds2
import app.resources.ViewIds
import app.theme.Spacing
import app.util2.hide
import com.welvelia.android.theme.widget.SFRTextView
import com.welvelia.android.theme.widget.ThemedDialog
import content.blocks.ContentBlock
import dashboard.arrow_pager.arrowPagerModuleContent
import dashboard.connected.DashboardPageDataLocal

@Composable
fun DashboardArrowPagerModule(
    modifier: Modifier = Modifier,
    onItemClicked: (ArrowItemUiModel) -> Unit,
) {
    val viewModelParams = DashboardViewModel.ViewModelParams(DashboardPageDataLocal.local.current)
    val ligneIdentifier = DashboardPageDataLocal.local.current.ligneIdentifier
    // The key includes the line identifier, so each line gets its own view model instance inside
    // the same store owner instead of sharing one.
    val viewModelKey = "${DashboardViewModel::class.simpleName}-$ligneIdentifier"
    // Throws IllegalStateException with this message when no owner is provided, rather than
    // creating an unscoped view model.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // The page params are passed to the view model through its creation extras
    val dashboardViewModel = viewModel<DashboardViewModel>(
        viewModelStoreOwner = viewModelStoreOwner,
        key = viewModelKey,
        extras = MutableCreationExtras(
            if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
                // Starting from the owner's default extras keeps whatever the default factory
                // needs. The params are then added under navigationKey on top of them.
                viewModelStoreOwner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        ).apply { set(navigationKey, viewModelParams) },
    )
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so
    // updates are not consumed in the background.
    val uiState by dashboardViewModel.getModuleState().collectAsStateWithLifecycle()
    var isPagerVisible by remember { mutableStateOf(false) }

    // The effect restarts on every new uiState. A LOADED state with an empty item list still
    // yields false and shows the spacer.
    LaunchedEffect(uiState) {
        isPagerVisible = uiState.state == LoadState.LOADED && uiState.items.isNotEmpty()
    }

    // animateContentSize animates the height change when the content switches between the spacer
    // and the pager.
    Box(
        Modifier.animateContentSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        when {
            isPagerVisible -> arrowPagerModuleContent(
                viewData = uiState,
                modifier = modifier,
                reportDisplay = dashboardViewModel::reportDisplay,
                reportClick = dashboardViewModel::reportClick,
                onItemClicked = onItemClicked,
            )

            else -> Spacer(Modifier.height(Spacing.spacing24))
        }
    }
}

fun showTextDialog(title: String, text: String?, context: Context) {
    ThemedDialog(context).apply {
        setTitle(title)
        setContentText(text)
        // A scrolling movement method lets long text scroll inside the message view instead of
        // being cut off.
        findViewById<TextView>(ViewIds.dialogMessage).movementMethod = ScrollingMovementMethod()
        show()
    }
}

fun showArrowItemDialog(item: ContentBlock, context: Context) {
    ThemedDialog(context).apply {
        setContentView(LayoutIds3.arrowItemDialog)
        val title = findViewById<SFRTextView>(ViewIds.arrowDialogTitle)
        val labelDevices = findViewById<LinearLayout>(ViewIds.arrowDialogDevices)
        val headD = findViewById<LinearLayout>(ViewIds.arrowDialogHead)
        val bodyD = findViewById<LinearLayout>(ViewIds.arrowDialogBody)
        val memberD = findViewById<LinearLayout>(ViewIds.arrowDialogMember)
        title.text = context.resources.getString(ResourceIds.arrowItemDialogTitle)
        val das = item.dasData
        // A null block data or field gives no lines. "a|b" gives two lines, and an empty string
        // gives one blank line. The devices section is filled without any blank check and is never
        // hidden.
        val devices = das?.labelDevice?.split("|") ?: emptyList()
        val head = das?.headD?.split("|") ?: emptyList()
        val body = das?.bodyD?.split("|") ?: emptyList()
        val member = das?.memberD?.split("|") ?: emptyList()

        devices.forEach {
            addDialogLine(labelDevices, context, it)
        }
        // A section is shown only if at least one segment is non-blank. Then every segment is
        // added, blanks included, so "|x" gives an empty line followed by "x".
        if (head.any { it.isNotBlank() }) {
            head.forEach {
                addDialogLine(headD, context, it)
            }
        } else headD.hide()
        if (body.any { it.isNotBlank() }) {
            body.forEach {
                addDialogLine(bodyD, context, it)
            }
        } else bodyD.hide()
        if (member.any { it.isNotBlank() }) {
            member.forEach {
                addDialogLine(memberD, context, it)
            }
        } else memberD.hide()

        show()
    }
}

private fun addDialogLine(layout: LinearLayout, context: Context, text: String) {
    layout.addView(
        SFRTextView(context).apply {
            this.text = text
            // Setting both maxLines and minLines to 2 makes every line exactly two text lines
            // high, so rows stay aligned.
            maxLines = 2
            minLines = 2
            if (FeatureFlags.isEnabled()) setTextAppearance(StyleIds2.dialogLineTextAppearance)
        }
    )
}
