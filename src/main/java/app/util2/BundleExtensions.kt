package app.util2

import android.os.Bundle
import e4.h

/**
 * Every entry of the bundle is passed to c as a string; see toStringMap.
 */
fun h.putAllStats(stats: Bundle): h =
    apply {
        stats.toStringMap().forEach { (key, value) ->
            c(key, value)
        }
    }
