/*
 * Shows a centered "wrong app" message made of an icon, a title, a description and one action
 * button. The button's click goes to a WrongAppViewModel. The dashboard data is read from a
 * composition local and wrapped in view model params. Those params travel to the view model
 * factory through the creation extras under navigationKey. The view model is stored under a key
 * built from the line identifier, so each line gets its own instance in the current store owner.
 */
package dashboard.wrongapp

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.navigation2.navigationKey
import app.theme.Spacing
import app.theme.SelfcareTypography
import app.ui.components.selfcareButtonSecondaryCard
import dashboard.connected.DashboardPageDataLocal

@Composable
fun WrongAppCommon(title: String, description: String, action: String, icon: Int) {
    val dashboardData = DashboardPageDataLocal.local.current
    val params = WrongAppViewModel.ViewModelParams(
        dashboardData
    )
    // If no store owner is provided, this throws IllegalStateException with the given message.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // The params reach the view model through its creation extras
    val extras = MutableCreationExtras(
        if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
            viewModelStoreOwner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    )
    extras[navigationKey] = params
    // Passing null as the factory means the owner's default factory is used. If a view model
    // already exists for this key, it is reused and the new params do not reach it.
    val viewModel = viewModel(
        WrongAppViewModel::class,
        viewModelStoreOwner,
        "${WrongAppViewModel::class.simpleName}-${dashboardData.ligneIdentifier}",
        null,
        extras
    )
    Column(
        modifier = Modifier.padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing7),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The null content description marks the icon as decorative for accessibility services.
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier
                .padding(vertical = Spacing.spacing7)
                .size(100.dp, 100.dp)
        )
        Spacer(Modifier.height(Spacing.spacing14))
        Text(text = title, textAlign = TextAlign.Center, style = SelfcareTypography.h1())
        Spacer(Modifier.height(Spacing.spacing7))
        Text(text = description, textAlign = TextAlign.Center, style = SelfcareTypography.t2())
        Spacer(Modifier.height(Spacing.spacing14))

        selfcareButtonSecondaryCard(text = action, onClick = viewModel::onClick)
    }
}
