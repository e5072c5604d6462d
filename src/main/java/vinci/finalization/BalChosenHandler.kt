/*
 * Passes a chosen bal, even null, to submitPendingLogin unchanged.
 */
package vinci.finalization

internal class BalChosenHandler(private val viewModel: LoginViewModel) {
    fun handleBalChosen(bal: String?) {
        viewModel.submitPendingLogin(bal)
    }
}
