/*
 * Renders a line history screen from a HistoryUiModel, showing a loaded list, an empty state, an
 * error view or a loading indicator depending on the model's state. When entries exist, a
 * LazyColumn passes its scope to buildHistoryList, which adds one merged title-and-content item
 * per entry, dividers between entries and a final spacer matching the system bars' bottom inset.
 */
package cockpit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.loading.LoadState
import app.navigation2.createError
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.ErrorViewData
import app.ui.components.SelfcareDivider
import app.ui.components.SelfcareLoadingForFragment
import app.ui.components.SelfcareEmptyStateOrErrorForFragment

@Composable
fun ZenviRiaHistoryScreen(
    model : HistoryUiModel,
    modifier : Modifier = Modifier
) {
    when(model.state){
        LoadState.LOADED -> {
            // A LOADED state with no entries shows the empty-history illustration instead of an
            // empty list.
            if(model.history.isNotEmpty()){
                LazyColumn(
                    modifier = modifier
                        .fillMaxSize(),
                    contentPadding = PaddingValues(
                        horizontal = Spacing.spacing15,
                        vertical = Spacing.spacing7
                    ),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ){
                    // Passing this lets the helper add items to this LazyColumn; it receives the
                    // whole model, not only the entry list.
                    buildHistoryList(
                        history = model,
                        lazyListScope = this
                    )
                }
            }else{
                SelfcareEmptyStateOrErrorForFragment(
                    title = stringResource(ResourceIds.cockpit_line_history_empty),
                    message = null,
                    imageRes = DrawableIds.ic_empty_history
                )
            }
        }
        // The error view is built by ErrorViewData.createError and takes nothing from the model.
        LoadState.ERROR -> {
            SelfcareEmptyStateOrErrorForFragment(
                errorViewData = ErrorViewData.createError()
            )
        }
        LoadState.LOADING -> SelfcareLoadingForFragment()
    }
}

/**
 * For three entries this adds three entry items, with a divider in the first two, then one spacer
 * item.
 */
private fun buildHistoryList(
    history : HistoryUiModel,
    lazyListScope: LazyListScope
) {
    val buildList = history.history
    // Items are identified only by position, so each lambda reads its entry from buildList by
    // index.
    lazyListScope.items(
        buildList.size,
    ) { index: Int ->
        Column(
            modifier = Modifier
                .padding(
                    vertical = Spacing.spacing4
                )
                .semantics(mergeDescendants = true) {},
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = buildList[index].title,
                style = SelfcareTypography.h3()
            )
            Text(
                text = buildList[index].content,
                style = SelfcareTypography.t1()
            )
        }
        // The divider is skipped at lastIndex, so no divider follows the final entry; a single
        // entry gets none.
        if (index != buildList.lastIndex) {
            SelfcareDivider()
        }
    }
    // A separate last item reserves the system bars' bottom height so the final entry can scroll
    // above them.
    lazyListScope.item {
        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
    }
}
