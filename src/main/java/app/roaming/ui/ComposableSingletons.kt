/*
 * Holds three composable lambdas that run in a ColumnScope and take PaddingValues from their
 * caller. Each one lays out DashboardConsoModuleLoadingScreen in a Column padded by those values
 * and aligned to the top start. Being object fields, each lambda is created once and reused.
 */
package app.roaming.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.dashboard.conso.DashboardConsoModuleLoadingScreen

internal object ComposableSingletons {
    /**
     * Padding the Column by paddingValues keeps the loading screen inside the space the caller
     * leaves free.
     */
    val firstLambda: @Composable (ColumnScope.(PaddingValues) -> Unit) = { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            DashboardConsoModuleLoadingScreen()
        }
    }

    /**
     * Same layout as firstLambda; editing one lambda does not change the others.
     */
    val secondLambda: @Composable (ColumnScope.(PaddingValues) -> Unit) = { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            DashboardConsoModuleLoadingScreen()
        }
    }

    /**
     * Same layout again, kept as a separate instance.
     */
    val thirdLambda: @Composable (ColumnScope.(PaddingValues) -> Unit) = { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            DashboardConsoModuleLoadingScreen()
        }
    }
}
