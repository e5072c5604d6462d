/*
 * Describes one tab: title, optional analytics keys, and a composable taking a Boolean.
 */
package selfcare.home

import androidx.compose.runtime.Composable

data class SelfcareTabScreen(
    val tabTitle: String,
    val viewStatKey: String?,
    val omnitureKey: String?,
    val content: @Composable (Boolean) -> Unit,
)
