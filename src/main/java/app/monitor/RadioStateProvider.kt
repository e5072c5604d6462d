/*
 * Creates a DefaultConfig from the first context passed, caches it, and then returns its
 * cipherCompatibilityVersion on every call.
 */
package app.monitor

import android.content.Context

object RadioStateProvider {

    private var stateHolder: DefaultConfig? = null

    @JvmStatic
    fun getRadioState(context: Context): Int {
        val localHolder = stateHolder ?: DefaultConfig(context)
        stateHolder = localHolder
        return localHolder.cipherCompatibilityVersion
    }
}
