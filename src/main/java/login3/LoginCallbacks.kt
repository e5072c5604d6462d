package login3

import android.os.Bundle

/** Called with the login once the first login has succeeded. */
typealias ActionCallback = (login: String) -> Unit

/** Opens the screen at a path, with its arguments when it has some. */
typealias OnClickEvent = (screenPath: String, bundle: Bundle?) -> Unit
