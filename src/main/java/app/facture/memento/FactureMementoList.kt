/*
 * Wraps an ordered list of memento items, which is empty by default.
 */
package app.facture.memento

class FactureMementoList(
    val mementoItems: List<FactureMementoItemData> = emptyList(),
)
