/*
 * Wraps the memento items, defaulting to an empty list.
 */
package memento

class MementoModuleData(
    val mementoItems: List<MementoItem> = emptyList()
)
