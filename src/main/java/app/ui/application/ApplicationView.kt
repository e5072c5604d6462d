package app.ui.application

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The help screen's applications page (/help/apps): the operator's name in the theme's operator
 * label style, its subtitle when given, and room for the bottom safe-drawing inset.
 */
@Composable
fun ApplicationView(operator: String, modifier: Modifier = Modifier, subtitle: String? = null) {
    LazyColumn(modifier = modifier.fillMaxSize()) {
        item {
            Text(operator, modifier = Modifier.padding(16.dp), style = ApplicationTheme.typography.operatorLabel, color = ApplicationTheme.colors.primary)
        }
        if (subtitle != null) {
            item {
                Text(subtitle, modifier = Modifier.padding(horizontal = 16.dp), style = ApplicationTheme.typography.subTitle)
            }
        }
        item(content = ApplicationViewSingletons.bottomInsetSpacerLambda)
    }
}
