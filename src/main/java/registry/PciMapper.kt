/*
 * Reads the PCI from a CellInfoLte's cell identity; apply throws for null or non-LTE input.
 */
package registry

import android.telephony.CellInfoLte
import functional.UnaryFunction

class PciMapper : UnaryFunction {
    override fun apply(input: Any?): Any? {
        return getPci(input as CellInfoLte)
    }

    fun getPci(source: CellInfoLte): Int? {
        return source.cellIdentity.pci
    }
}
