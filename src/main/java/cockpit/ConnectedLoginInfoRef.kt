/*
 * Function object that forwards a no-argument call to showConnectedLoginInfo on the view model.
 */
package cockpit

internal class ConnectedLoginInfoRef(private val receiver: CockpitViewModel) : () -> Unit {
    override fun invoke() {
        receiver.showConnectedLoginInfo()
    }
}
