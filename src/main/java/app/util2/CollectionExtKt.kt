/*
 * Clears a mutable collection, then refills it with the given elements.
 */
package app.util2

fun <T> MutableCollection<T>.replaceAll(newData: Collection<T>) {
    clear()
    addAll(newData)
}

fun <T> MutableCollection<T>.replaceAll(vararg newData: T) {
    replaceAll(newData.toList())
}
