package indicator

import app.cell.CellLocationSource
import cellular.band.CellInformation

/**
 * The base of the cell converters: `CellInfoConverter` (a cell info) and `CellInfoCollector` (a cell
 * location, which `CellLocationConverter` asks for a snapshot). A converter that reads no cell
 * location gives no snapshot of one.
 */
abstract class CellSourceBase {
    open fun buildSnapshot(source: CellLocationSource): CellInformation? = null
}
