package consents

/**
 * Lookup for the purposes list: reads the item at the given index and yields no value for it.
 */
fun itemKeyLookup(items: List<*>): (Int) -> Any? = { index ->
    items[index]
    null
}
