/*
 * Builds a Material 3 TopAppBar, which needs the ExperimentalMaterial3Api opt-in, from a string
 * resource id resolved during composition.
 */
package ui.common

import androidx.annotation.StringRes
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.resources.R

/** A screen's top bar: its title and a back button that calls [onBack]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(onBack: () -> Unit, @StringRes text: Int) {
    TopAppBar(
        title = { Text(stringResource(text)) },
        navigationIcon = {
            IconButton(onClick = onBack) {
                // IconButton takes the click and sets the touch target; the icon inside is drawn
                // from R.drawable.ic_back.
                Icon(painterResource(R.drawable.ic_back), contentDescription = null)
            }
        },
    )
}
