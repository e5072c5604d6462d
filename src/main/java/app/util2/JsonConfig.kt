package app.util2

import h20.Json

/**
 * Shared by every caller, so all decoding uses these same settings.
 */
val jsonConfig = Json {
    i(true)
    h(false)
    g(true)
    e(true)
    c(true)
    f(true)
}
