package app.navigation3

import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reports each new current page to the view model and resets the toolbar offset.
 */
internal class PageIndexCollector(
    private val viewModel: ScreenViewModel,
    private val offsetState: MutableFloatState,
) : FlowCollector<Int> {
    public override suspend fun emit(value: Int): Unit {
        // The screen is selected first, then the toolbar is shown fully for the new page.
        viewModel.selectScreen(value)
        offsetState.floatValue = 0f
    }
}
