/*
 * Assembles the contract management screen by passing a CockpitViewModel's actions and the
 * caller's callbacks, along with a scrolling modifier, to ContractManagementScreenContent.
 * Callbacks that only call the view model are built as function objects remembered with viewModel
 * as the key. The same instances are therefore reused across recompositions until the view model
 * changes. The transfer callback is a lambda that passes the caller's onTransferResult along to
 * requestTransferToMain.
 */
package cockpit

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.Spacing
import com.welvelia.android.selfcare.views.cockpit.compose.management.ZenviRiaModel
import com.welvelia.android.selfcare.views.cockpit.compose.management.ResultInfo

internal class ManagementScreenContent(
    private val onAction: () -> Unit,
    private val onSocietyAction: (ZenviRiaModel) -> Unit,
    private val viewModel: CockpitViewModel,
    private val onLineLabelAction: (ZenviRiaModel, String) -> Unit,
    private val onTransferResult: (ResultInfo) -> Unit,
    private val onLineAction: (ZenviRiaModel) -> Unit,
    private val onSecondaryLineAction: (OfferRepository) -> Unit,
) {
    @Composable
    fun renderContent(it: AccountLinesUiModel) {
        // The scroll state is remembered, so the scroll position survives recomposition. Padding
        // is horizontal only.
        val scrollModifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(
                horizontal = Spacing.spacing15,
                vertical = 0.dp
            )

        // Arguments are positional, so their order must match the parameter list of
        // ContractManagementScreenContent. Swapping two callbacks of the same type, such as
        // RemoveLineRef and DeleteManagementRef, would still compile.
        ContractManagementScreenContent(
            it,
            onAction,
            onSocietyAction,
            remember(viewModel) { RemoveLineRef(viewModel) },
            remember(viewModel) { DeleteManagementRef(viewModel) },
            onLineLabelAction,
            transferActionHandler@ { line ->
                return@transferActionHandler viewModel.requestTransferToMain(line, onTransferResult)
            },
            onLineAction,
            onSecondaryLineAction,
            remember(viewModel) { ConnectedLoginInfoRef(viewModel) },
            scrollModifier
        )
    }
}
