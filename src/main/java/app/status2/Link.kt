/*
 * Value type pairing a display label with its url string.
 */
package app.status2

data class Link(val label: String, val url: String)
