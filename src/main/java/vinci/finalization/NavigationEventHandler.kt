/*
 * Turns each NavigationPath event from the finalization flow into a move on the flow's Compose
 * NavHostController. Some events also act on the hosting fragment, such as resetting its toolbar
 * title or leaving the flow. Others act on a shared MutableState flag. Most targets are typed
 * routes, each with its own back-stack rule; the two OTP steps navigate by string route. Events
 * are handled one at a time, in the order the collector receives them.
 */
package vinci.finalization

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.resources.ResourceIds
import com.welvelia.android.selfcare.views.vinci.finalization.model.VinciAccountFinalizationRoute
import kotlinx.coroutines.flow.FlowCollector
import login.navigation.NavigationPath
import otp.OtpRoute

/**
 * Holds the nav controller, a context for resolving messages, the hosting fragment and a Boolean
 * state shared with the caller; it keeps no state of its own.
 */
class NavigationEventHandler(
    private val navController: NavHostController,
    private val context: Context,
    private val fragment: VinciFinalizationFragment,
    private val state: MutableState<Boolean>,
) : FlowCollector<NavigationPath> {
    /**
     * Every NavigationPath case is matched here; each branch performs one navigation or exit, with
     * nothing shared between calls.
     */
    override suspend fun emit(value: NavigationPath) {
        when (value) {
            is NavigationPath.NavigateBackToWelcome -> {
                // The error message is resolved against the context before it is put into the
                // route, so the Welcome screen receives plain text or null.
                navController.navigate(
                    VinciAccountFinalizationRoute.Welcome(value.errorMessage.resolve(context)),
                ) {
                    // Pops up to and including the Welcome entry matched by Welcome(null), so the
                    // new Welcome replaces it instead of stacking a second one.
                    popUpTo(
                        VinciAccountFinalizationRoute.Welcome(null),
                    ) { inclusive = true }
                }
            }

            // The target is a string route: the ContactPhoneOtp route, a slash, then the OTP start
            // route.
            NavigationPath.NavigateToContactPhoneOtp -> {
                // The code graph's medium step: the code is sent from there, then typed.
                navController.navigate("${VinciAccountFinalizationRoute.ContactPhoneOtp.getRoute()}/${OtpRoute.Start.route()}")
            }

            NavigationPath.NavigateToConfirmation -> {
                // Before the terminal screens, the title goes back to the fragment's own title;
                // with no toolbar yet this is skipped.
                fragment.getToolbar()?.title = fragment.getTitle()
                navController.navigate(
                    VinciAccountFinalizationRoute.Confirmation,
                ) {
                    // Inclusive pop of the whole graph leaves Confirmation as the only entry, so
                    // going back from it leaves the graph.
                    popUpTo(navController.graph.id) { inclusive = true }
                }
            }

            NavigationPath.NavigateToError -> {
                fragment.getToolbar()?.title = fragment.getTitle()
                navController.navigate(
                    VinciAccountFinalizationRoute.Error,
                ) {
                    popUpTo(navController.graph.id) { inclusive = true }
                }
            }

            NavigationPath.NavigateToContactMailOtp -> {
                // No popUpTo, so the mail OTP screen stacks on the current one and back returns to
                // it.
                navController.navigate(VinciAccountFinalizationRoute.ContactMailOtp.getRoute())
            }

            NavigationPath.NavigateToChooseLogin -> {
                navController.navigate(
                    VinciAccountFinalizationRoute.ChooseLogin,
                ) {
                    // Non-inclusive pop keeps the graph entry itself but drops every screen above
                    // it, so ChooseLogin has no earlier screen to return to.
                    popUpTo(navController.graph.id) { inclusive = false }
                }
            }

            NavigationPath.NavigateToChoosePassword -> {
                navController.navigate(
                    VinciAccountFinalizationRoute.ChoosePassword,
                ) {
                    popUpTo(navController.graph.id) { inclusive = false }
                }
            }
            is NavigationPath.NavigateToChooseBal -> {
                navController.navigate(
                    VinciAccountFinalizationRoute.ChooseBal(value.brand),
                ) {
                    popUpTo(navController.graph.id) { inclusive = false }
                }
            }

            is NavigationPath.ConnectUser -> {
                // Login and password travel as route arguments; the inclusive pop means the
                // Connect screen cannot be backed out of into the form.
                navController.navigate(VinciAccountFinalizationRoute.Connect(value.login, value.password)) {
                    popUpTo(navController.graph.id) { inclusive = true }
                }
            }

            NavigationPath.NavigateToContactMailMeltatia -> {
                navController.navigate(
                    VinciAccountFinalizationRoute.ContactMailMeltatia,
                ) {
                    popUpTo(navController.graph.id) { inclusive = false }
                }
            }

            NavigationPath.NavigateToContactMailMeltatiaUpdate -> {
                // The shared flag is cleared before the update screen is pushed on top of the
                // current one.
                state.value = false

                navController.navigate(
                    VinciAccountFinalizationRoute.ContactMailMeltatiaUpdate,
                )
            }

            is NavigationPath.NavigateBackToContactMailMeltatiaUpdate -> {
                state.value = false
                // A missing message from the event falls back to a fixed string resource, so the
                // previous screen always gets a non-null value.
                val errorMessage =
                    value.errorMessage
                        ?: context.getString(
                            ResourceIds.Zm,
                        )
                // The message is written into the previous entry's saved state under "cmoek"
                // before popping; after the pop, previousBackStackEntry would point elsewhere.
                // With no previous entry, nothing is written but the pop still runs.
                navController.previousBackStackEntry?.savedStateHandle?.set(
                    "cmoek",
                    errorMessage,
                )
                navController.popBackStack()
            }

            NavigationPath.ExitVinciAccountFinalizationNavigationPath -> {
                // Leaving the flow uses the fragment's navigator, not the Compose controller, so
                // the whole finalization screen is removed.
                state.value = false
                fragment.navigator.popBackStackSafely()
            }
        }
    }
}
