package telephony.gsm

import android.telephony.CellInfoGsm
import functional.UnaryFunction

class GsmCid : UnaryFunction {
    override fun apply(o: Any?): Any? {
        // A null or non-GSM CellInfo makes this cast throw.
        return getCid2(o as CellInfoGsm)
    }

    /**
     * Returns the cell id straight from the cell identity.
     */
    fun getCid2(source: CellInfoGsm): Int? {
        return source.cellIdentity.cid
    }
}
