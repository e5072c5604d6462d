/*
 * Shows a loading view while account data loads for the login and password decoded from the
 * Connect route. The flag is cleared and the route's stat URI is stored first. A one-time effect
 * then calls loadAccountData and navigates only on failure. It goes to a fresh login screen when a
 * "/login" entry could be popped, and otherwise to the dashboard pager.
 */
package vinci.finalization

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import app.ui.components.SelfcareLoadingForFragment
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.welvelia.android.selfcare.views.vinci.finalization.model.VinciAccountFinalizationRoute
import login4.SelfcareLoginFragment

class ConnectScreen(
    private val fragment: VinciFinalizationFragment,
    private val userLogin: String?,
    private val flagState: MutableState<Boolean>,
    private val textState: MutableState<String?>
) {
    @Composable
    fun Content(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        flagState.value = false
        val route = navBackStackEntry.toRoute<VinciAccountFinalizationRoute.Connect>()
        textState.value = route.getStatUri()
        // Keyed on Unit, so the load starts once when the screen enters composition and
        // recompositions do not restart it.
        LaunchedEffect(Unit) {
            val result: DataResult<Unit, DataError<*>> = fragment.loadAccountData(
                route.login,
                route.password
            )
            if (result is DataResult.Failure) {
                // The inclusive pop removes "/login" itself too; it returns false when no "/login"
                // entry is on the stack.
                if (!fragment.navigator.supportFragmentManager.popBackStackImmediate(
                        "/login", FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                ) {
                    // Reached when no "/login" entry existed. The pager is opened and the stack is
                    // then popped back to it with flags 0, which keeps the "/dashboard/pager"
                    // entry and drops only what lies above it.
                    fragment.navigator.navigateToView("/dashboard/pager", null)
                    fragment.navigator.supportFragmentManager.popBackStackImmediate(
                        "/dashboard/pager", 0
                    )
                } else {
                    fragment.navigator
                        .navigateToView(
                            "/login",
                            SelfcareLoginFragment
                                .Factory.createArguments(userLogin)
                        )
                }
            } else if (result !is DataResult.Success) {
                throw NoWhenBranchMatchedException()
            }
        }
        SelfcareLoadingForFragment()
    }
}
