/*
 * Holds the design system's single dimension set and returns that same instance on every call.
 */
package design.theme

import androidx.compose.ui.unit.dp

/**
 * The design system's dimension sets.
 */
object DesignDimensSchemes {
    private val dimens = DesignDimens(1.dp, 1.dp, 4.dp, 8.dp, 12.dp, 16.dp, 12.dp, 24.dp, 32.dp)

    fun getDimens(): DesignDimens {
        return dimens
    }
}
