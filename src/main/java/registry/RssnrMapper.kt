/*
 * Reads RSSNR from the LTE signal strength; apply throws for null or non-LTE input.
 */
package registry

import android.telephony.CellInfoLte
import functional.UnaryFunction

class RssnrMapper : UnaryFunction {
    override fun apply(input: Any?): Any? {
        return getRssnr(input as CellInfoLte)
    }

    fun getRssnr(source: CellInfoLte): Int? {
        return source.cellSignalStrength.rssnr
    }
}
