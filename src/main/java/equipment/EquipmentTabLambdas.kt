/*
 * Holds the tab's content lambda, which ignores its Boolean and shows EquipmentTabScreen.Content.
 */
package equipment

import androidx.compose.runtime.Composable

internal object EquipmentTabLambdas {

    val lambda: @Composable (Boolean) -> Unit = { EquipmentTabScreen.Content() }

}
