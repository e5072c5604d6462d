package app.converter

import functional.BinaryFunction

/**
 * A TD-SCDMA cell's id as the Int its validator ([app.filter.PositiveIntLimit], the 28 bits of a
 * UMTS cell id) checks: the whole id, where the WCDMA readers split theirs into RNC and cell.
 */
class CidConverter : BinaryFunction {
    override fun apply(value: Any?, argument: Any?): Any? = (value as Number).toInt()
}
