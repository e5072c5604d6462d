package jalsarel.equipment.details

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.Spacing
import constraintui.detailItem

/**
 * Content composable for the connection quality detail item in the Smart Wifi equipment details
 * screen.
 *
 * The [renderItem] composable delegates to the shared [detailItem] view builder.
 *
 * @property actionCallback Callback passed on to the detail item.
 */
class ConnectionQualityItemContent(private val actionCallback: ActionCallback) {
    /**
     * Needs a ColumnScope receiver, so it can only be called inside a Column. Title and value are
     * resolved during composition.
     */
    @Composable
    fun ColumnScope.renderItem(item: JalsaRelEquipmentDetailsScreenData.ConnectionQualityItem) {
        // Vertical padding only. The horizontal inset below is wider.
        val spacing = Spacing.spacing7
        detailItem(modifier = Modifier
            .padding(
                horizontal = Spacing.spacing15,
                vertical = spacing,
            ),
            title = item.title.composeString(),
            value = item.value.composeString(),
            extra = item.extra,
            actionCallback = actionCallback)
    }
}
