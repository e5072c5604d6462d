/*
 * Callable wrapper that forwards a view key and an optional bundle to navigateToView on the
 * activity.
 */
package emergency

import android.os.Bundle
import app.resources.MainActivity

internal class LoadFragmentRef(private val receiver: MainActivity) : (String, Bundle?) -> Unit {
    override fun invoke(p1: String, p2: Bundle?) {
        receiver.navigateToView(p1, p2)
    }
}
