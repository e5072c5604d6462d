package app.ui.application

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewmodel.compose.viewModel
import app.util.findActivity

/**
 * The help screen's applications page (/help/apps): the operator's name in the theme's operator
 * label style, then the operator's apps as the CDN lists them (name and description; a tap opens
 * the app or its store page), and room for the bottom safe-drawing inset.
 */
@Composable
fun ApplicationView(operator: String, modifier: Modifier = Modifier, viewModel: ApplicationViewModel = viewModel()) {
    // The view model's getter builds a new LiveData on each read: the one taken first is kept.
    val applications by remember(viewModel) { viewModel.applicationLiveData.asFlow() }.collectAsState(emptyList())
    val activity = LocalContext.current.findActivity()
    LazyColumn(modifier = modifier.fillMaxSize()) {
        item {
            Text(operator, modifier = Modifier.padding(16.dp), style = ApplicationTheme.typography.operatorLabel, color = ApplicationTheme.colors.primary)
        }
        items(applications) { application ->
            Column(modifier = Modifier.fillMaxWidth().clickable { viewModel.openInStore(activity, application) }.padding(16.dp)) {
                Text(application.name, style = ApplicationTheme.typography.title)
                Text(application.description, style = ApplicationTheme.typography.body)
            }
        }
        item(content = ApplicationViewSingletons.bottomInsetSpacerLambda)
    }
}
