/*
 * Defines the user actions the consumption screen sends to its view model.
 */
package app.conso.fixehome

sealed interface ConsoAction {
    data class ActionClick(val link:String,val params: Map<Any, Any?> = emptyMap()) : ConsoAction
}
