/*
 * Reads dBm from the LTE signal strength; apply throws for null or non-LTE input.
 */
package registry

import android.telephony.CellInfoLte
import functional.UnaryFunction

class DbmMapper : UnaryFunction {
    override fun apply(input: Any?): Any? {
        return getDbm(input as CellInfoLte)
    }

    fun getDbm(source: CellInfoLte): Int? {
        return source.cellSignalStrength.dbm
    }
}
