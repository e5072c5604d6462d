/*
 * Translates an Android TelephonyManager SIM state code into a SimStatus value, reached through
 * the two-argument apply entry point.
 */
package sim.util

import android.telephony.TelephonyManager
import app.probe.SimStatus
import functional.BinaryFunction
import telephony.TelephonyManagerWrapper

class SimStateMapper : BinaryFunction<Int, TelephonyManagerWrapper, SimStatus> {
    override fun apply(code: Int, simProbeResource: TelephonyManagerWrapper): SimStatus { return toState(code, simProbeResource) }

    fun toState(simStateCode: Int, source: TelephonyManagerWrapper): SimStatus {
        // UNKNOWN is both the starting value and the else result, so any code not listed below,
        // including other TelephonyManager states, maps to UNKNOWN.
        var returner: SimStatus = SimStatus.UNKNOWN
        when (simStateCode) {
            TelephonyManager.SIM_STATE_ABSENT -> returner = SimStatus.ABSENT
            // The PIN and PUK states map to the PIN_REQUIRE and PUK_REQUIRE constants, spelled as
            // SimStatus declares them.
            TelephonyManager.SIM_STATE_PIN_REQUIRED -> returner = SimStatus.PIN_REQUIRE
            TelephonyManager.SIM_STATE_PUK_REQUIRED -> returner = SimStatus.PUK_REQUIRE
            TelephonyManager.SIM_STATE_NETWORK_LOCKED -> returner = SimStatus.NETWORK_LOCKED
            TelephonyManager.SIM_STATE_READY -> returner = SimStatus.READY
            else -> returner = SimStatus.UNKNOWN
        }
        return returner
    }
}
