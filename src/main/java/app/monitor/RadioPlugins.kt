/*
 * Wraps a mixed list and returns the entries that are instances of a given class.
 */
package app.monitor

data class RadioPlugins(private val elements: List<Any>){
    fun <T> getElementsOfType(clazz: Class<T>): List<T> = elements.filterIsInstance(clazz)

    override fun toString(): String = "Plugins(elements=$elements)"
}
