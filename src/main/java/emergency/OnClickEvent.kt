package emergency

import android.os.Bundle

/**
 * Opens a screen of the app: its route and the arguments handed to it.
 */
typealias OnClickEvent = (String, Bundle?) -> Unit
