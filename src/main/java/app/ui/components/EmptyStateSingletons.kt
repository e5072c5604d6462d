/*
 * Holds four ColumnScope-receiver composable lambdas whose bodies emit nothing; as object vals,
 * each is created once and the same instance is shared by every caller.
 */
package app.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

// Empty content lambdas used in SelfcareEmptyStateOrErrorForFragment
object EmptyStateSingletons {

    val firstEmptyStateLambda: @Composable ColumnScope.() -> Unit = { }

    val secondEmptyStateLambda: @Composable ColumnScope.() -> Unit = { }

    val thirdEmptyStateLambda: @Composable ColumnScope.() -> Unit = { }

    val fourthEmptyStateLambda: @Composable ColumnScope.() -> Unit = { }
}
