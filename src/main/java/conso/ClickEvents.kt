/*
 * Models click events; ActionClick carries an optional URI and a map, empty by default.
 */
package conso


sealed interface ClickEvents {
    data class ActionClick(val uri: String?, val data: Map<*, *> = emptyMap<Any, Any?>()) : ClickEvents
}
