package app.bands

import cellular.band.Band
import cellular.band.Bands
import functional.BinaryFunction

/**
 * An NR cell's band number (the first of its identity's bands) to its [Band] in the NR table;
 * null for a number the table does not hold.
 */
class BandsConverter : BinaryFunction {
    override fun apply(value: Any?, argument: Any?): Any? {
        val index = (value as Number).toInt()
        return Bands.NrBand.entries.map { it.snapshot() }.firstOrNull { it.index == index }
    }
}
