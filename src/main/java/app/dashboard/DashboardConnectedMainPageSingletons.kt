/*
 * Keeps two composable lambdas as stored values, each passing its work to a function in a nested
 * object. One draws a roaming dashboard status from a model that may be null. The other draws a
 * centred, fixed-height line of card text. Nothing is shared between them.
 */
package app.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.loading.LoadState
import app.resources.ResourceIds
import app.roaming.ui.RoamingDashboardUiModel
import app.theme.SelfcareTypography
import dimens.Dimens
import memento.LoadingMementoView
import memento.MementoView

object DashboardConnectedMainPageSingletons {
    /**
     * Passes the model straight to renderStatus, so callers can hand this lambda on as a value.
     */
    val statusLambda: @Composable (RoamingDashboardUiModel?) -> Unit = { model: RoamingDashboardUiModel? ->
        StatusContentLambda.renderStatus(model)
    }

    object StatusContentLambda {
        @Composable
        fun renderStatus(model: RoamingDashboardUiModel?) {
            // A missing model is shown as still loading
            when (model?.state) {
                LoadState.LOADING,
                null, -> LoadingMementoView()
                // An error state draws nothing.
                LoadState.ERROR -> { }
                // A loaded model with no welcome value also draws nothing.
                LoadState.LOADED -> model.welcome?.let {
                    MementoView(
                        it,
                        null
                    )
                }
            }
        }
    }

    /**
     * The lambda has ColumnScope as its receiver, and with brings renderCardText into scope so
     * that extension can be called on it.
     */
    val cardTextLambda: @Composable ColumnScope.(PaddingValues) -> Unit = { paddingValues: PaddingValues ->
        with(DashboardCardTextLambda) { renderCardText(paddingValues) }
    }

    object DashboardCardTextLambda {
        @Composable
        fun ColumnScope.renderCardText(paddingValues: PaddingValues) {
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .height((Dimens.getSmallSize() + Dimens.getLargeSize() + Dimens.getMediumSize()).dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(ResourceIds.moduleCardText),
                    style = SelfcareTypography.t3Grey()
                )
            }
        }
    }
}
